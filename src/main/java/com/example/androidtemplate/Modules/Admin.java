/*
 * Holds app-wide static state and helpers shared by the screens. LiveData channels, refresh flags,
 * feature switches, endpoint URLs and QR colors live in public static fields. The methods handle
 * activity and fragment navigation, toolbars, a date picker, device checks, Excel report saving
 * and opening, and QR rendering. Query responses flow from ModelQuery.response_data, through the
 * observer that query_runner registers, into query_done and query_done2. intializeLocalRoom must
 * run before tinyDB, headers or purchase_code are read, methods that cast the Context to Activity
 * need an Activity, and the LiveData setters must run on the main thread.
 */
package com.example.androidtemplate.Modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.example.androidtemplate.Models.ModelQuery;
import com.example.androidtemplate.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teamup.app_sync.AppSyncDaysTheory;
import com.teamup.app_sync.AppSyncNotification;
import com.teamup.app_sync.AppSyncOpenUrl;
import com.teamup.app_sync.AppSyncPaths;
import com.teamup.app_sync.AppSyncPleaseWait;
import com.teamup.app_sync.AppSyncTextUtils;
import com.teamup.app_sync.AppSyncToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class    Admin {
    /**
     * Event channel: HandleFragToolbar posts "ds" here on each back tap for an observer to act on;
     * the payload itself carries no meaning.
     */
    public static MutableLiveData<String> go_back = new MutableLiveData<>();
    /**
     * query_done and query_done2 each receive every response that passes query_runner's check and
     * are reset to "" straight after, so their observers must ignore empty values.
     */
    public static MutableLiveData<String> query_done = new MutableLiveData<>();
    public static MutableLiveData<String> query_done2     = new MutableLiveData<>();
    /**
     * Set by saveFile to the path of the workbook file, before the write is attempted.
     */
    public static MutableLiveData<String> last_xls_file_path  = new MutableLiveData<>();
    public static String changelog  = "changelog_198";
    public static boolean is_admin  = false;
    public static boolean selected  = false;
    public static String purchase_code = "";
    /**
     * Null until intializeLocalRoom runs.
     */
    public static TinyDB tinyDB;
    public static String selected_txt ="";
    public static String type ="in";
    public static double avail_stock =0.0;
    public static String unit = "";

    public static boolean category_manage  = false;
    /**
     * refresh_all_variables sets most of the *_refresh_needed flags back to true.
     */
    public static boolean suppliers_refresh_needed  = false;
    public static boolean warehouses_refresh_needed  = false;
    public static boolean units_refresh_needed  = false;
    public static boolean products_refresh_needed  = false;

    public static boolean product_manage  = false;
    public static boolean supplier_manage  = false;
    public static boolean unit_manage  = false;
    public static boolean warehouse_manage  = false;

    public static boolean staff_manage  = false;
    public static boolean staff_refresh_needed  = false;
    public static String last_warehouse_id   = "";

    public static boolean transactions_refresh_needed = false;
    public static boolean categories_refresh_needed = false;
    public static boolean low_stock_products_refresh_needed = false;
    public static boolean low_stock_products_manage = false;


    public static boolean invoices_refresh_needed   = false ;
    public static boolean invoice_detials_refresh_needed   = false ;
    public static boolean assigned_warehouses_refresh_needed   = false ;
    public static String db_name   = "";
    public static String db_password   = "";
    /**
     * Filled by intializeLocalRoom with a purchase_code entry read from TinyDB.
     */
    public static Map<String,String> headers  = new HashMap<>();

    public static boolean multiple_unit_system = false;
    public static boolean racks_system = false;

    public static boolean suppliers_system = false;
    public static boolean buying_price_system = false;
    public static boolean product_grouping_system = false;

    /**
     * Side length in pixels of the square QR bitmap that setQrtoImage draws.
     */
    public static int size = 550;
    /**
     * Br, Bg and Bb give the RGB color of light QR modules (white by default); r, g and b give the
     * color of dark ones.
     */
    public static int Br = 255;
    public static int Bg = 255;
    public static int Bb = 255;
    public static int r = 3;
    public static int g = 45;
    public static int b = 161;
    public static String ONLINE_PRODUCT_BASE_URL = "https://shop.example/";

    public static String BIG_BASKET_PRODUCT_BASE_URL = "https://www.bigbasket.com/listing-svc/v1/product/";
    public static String BASE_URL = "https://backend.example/FullStackSmsPremiumAST/";
    public static String ADMIN_PANEL = "https://backend.example/FullStackInventory/";
    public static String IMAGE_URL = "https://image.boxhero-app.com/";
    public static String HOST_URL = "https://host.example/";
    public static String purchase_code_request = "https://backend.example/Management/Fullstack/";
    public static String RAZORPAY_URL = "https://maps.googleapis.com/maps/api/";



    /**
     * Starts target_activity and applies the fade transition; context must be an Activity or the
     * cast throws ClassCastException.
     */
    public static void HandleActivityOpener(Context context, Class<?> target_activity){
        Intent intent  = new Intent(context,target_activity);
        ((Activity)context).startActivity(intent);
        OverrideNow(context);
    }

    public static void HandleFragToolbar (TextView title , ImageView back  , String title_txt){
        title.setText(""+title_txt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setValue notifies observers even when the value equals the previous one, so
                // every tap is delivered.
                go_back.setValue("ds");
            }
        });
    }

    public static void HandleToolBar (Context context , String title , ImageView back  , TextView toolbar_title){
        TextView tv_title = toolbar_title;
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; setting it draws dark status bar
        // icons and replaces any other system UI flags on the decor view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        tv_title.setText(""+title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
                // The fade override comes right after finish so it replaces the default exit
                // animation.
                OverrideNow(context);

            }
        });
    }

    /**
     * Works like the other overload but without the status bar change; when enable_back is false a
     * back tap shows message as a toast and the activity stays open.
     */
    public static void HandleToolBar (Context context , String title , ImageView back  , TextView toolbar_title , boolean enable_back , String message){
        TextView tv_title = toolbar_title;
        tv_title.setText(""+title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enable_back){
                    ((Activity)context).finish();
                    OverrideNow(context);
                }
                else
                {
                    AppSyncToast.showToast(context,""+message);
                }
            }
        });
    }

    public static void Handle_date_picker(TextView date_txt , Context context){
        // The dialog opens on today's date.
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar.getInstance().set(year, monthOfYear, dayOfMonth);
                try {
                    // DatePicker months are zero-based, so March arrives as 2 and is written as 3;
                    // the text is built as day/month/year.
                    date_txt.setText(""+ AppSyncDaysTheory.ConvertTo("d", dayOfMonth + "", "dd") +
                            "/" + AppSyncDaysTheory.ConvertTo("m", monthOfYear + 1 + "", "mm") + "/" + year);
                }
                catch (ParseException e)
                {e.printStackTrace();}
            }

        };
        new DatePickerDialog(context,date ,  myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Must directly follow startActivity or finish to affect that transition; context must be an
     * Activity.
     */
    public static void OverrideNow(Context context){
        ((Activity)context).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    public static int getLineNumber(){
        // Reads element 3 of the current thread's stack trace; callers put the result into log
        // tags.
        return Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static void intializeLocalRoom(Context context){
        tinyDB = new TinyDB(context);
        // headers and purchase_code both take the same stored purchase_code value, so anything
        // sending headers needs this call first.
        headers.put("purchase_code",""+(tinyDB.getString("purchase_code")));
        purchase_code = tinyDB.getString("purchase_code");
    }

    @SuppressLint("MissingPermission")
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled
        // here.
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
    }

    @SuppressLint("MissingPermission")
    public static boolean isEmulator(Context context) {

        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));

        // True only when the network operator name is exactly "Android"; any other name, including
        // an empty one, gives false.
        return    "Android".equals(telephonyManager.getNetworkOperatorName());

    }

    public static void loadFrag(Fragment objFragment, FragmentManager fragmentManager) {
        // popBackStack only queues a pop, so the entry count stays the same during the loop, and
        // one pop is queued per existing entry before the replace.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        // Not added to the back stack, so back cannot return to the replaced fragment; getTag is
        // null for a fragment not yet added.
        ft.replace(R.id.container, objFragment, objFragment.getTag()
        );
        ft.commit();
    }

    public static void loadFrag_add_back(Fragment objFragment, FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        // addToBackStack lets back undo this replace and show the previous fragment.
        ft.replace(R.id.container, objFragment);
        ft.addToBackStack(null).commit();
    }

    public static void makeItQuery(String field_name,  String query){
        // Results that ModelQuery posts to response_data reach screens through the observer set up
        // by query_runner.
        ModelQuery.load(field_name,  query);
    }

    private static void nowOpen(Context context, File file) {
        try {
            // Dismisses the wait dialog first; a failure here is printed and does not stop the
            // file from being opened.
            AppSyncPleaseWait.stopDialog(context);
        }
        catch (Exception e)
        {e.printStackTrace();}

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider" and must match a provider
            // declared in the manifest, with the file under one of its configured paths; otherwise
            // getUriForFile throws and the catch below runs.
            Uri apkURI = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider", file);
            // mime type of the file to open
            intent.setDataAndType(apkURI, "application/vnd.ms-excel");
            // Lets the receiving app read the content URI without its own storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Reached when no app can view the file or the URI cannot be built; the user is told
            // to install a spreadsheet app and sent to a store listing for one.
            Log.wtf("Hulk-"+Admin.class.getName()+"-"+getLineNumber(),"Err : "+e);
            AppSyncToast.showToast(context,"Install excel app and generate report again");
            String playstoreAppUrl = "https://play.google.com/store/apps/details?id=com.google.android.apps.docs.editors.sheets";
            AppSyncOpenUrl.openUrlViaIntent(context , playstoreAppUrl);
        }
    }

    public static void query_runner(){
        // observeForever must be called on the main thread and the observer is never removed, so
        // each call adds another observer and each response is then forwarded once per call.
        ModelQuery.response_data.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String s) {
                try
                {
                    // The resets below fire this observer again with ""; only values that pass
                    // this check are forwarded.
                    if ((AppSyncTextUtils.check_empty_and_null(s))){
                        // setValue delivers synchronously to active observers, so they see s
                        // before it is cleared.
                        query_done.setValue(s);
                        query_done2.setValue(s);
                        Log.wtf("Hulk-"+getClass().getName()+"-"+Admin.getLineNumber() ,"s : "+ s);
                        // Clearing all three values stops LiveData from replaying the old response
                        // to observers that attach later.
                        ModelQuery.response_data.setValue("");
                        query_done.setValue("");
                        query_done2.setValue("");
                    }
                }
                catch (Exception e)
                {e.printStackTrace();}
            }
        });
    }

    /**
     * Marks the cached lists as stale and forgets the last chosen warehouse and the admin role.
     */
    public static void refresh_all_variables(){
        Admin.warehouses_refresh_needed = true;
        Admin.transactions_refresh_needed = true;
        Admin.units_refresh_needed = true;
        Admin.staff_refresh_needed = true;
        Admin.products_refresh_needed = true;
        Admin.last_warehouse_id = "";
        Admin.is_admin = false;
        Admin.invoices_refresh_needed   = true;
        Admin.assigned_warehouses_refresh_needed   = true;
        Admin.low_stock_products_refresh_needed = true;
        Admin.suppliers_refresh_needed = true;
    }

    public static void saveFile(String more , Context context , File dir , HSSFWorkbook hwb  ) {
        // AppSyncPaths builds the path from the download folder and more.
        File file = new File(AppSyncPaths.get_download_folder_path(context,more));
        try
        {
            // A failure to create the file is only logged; the FileOutputStream below then reports
            // any real problem.
            file.createNewFile();
        } catch (IOException e) {
            Log.wtf("Hulk-"+Admin.class.getName()+"-"+getLineNumber(),"err : "+e);
        }
        try
        {
            // Published before the write, so observers get the path even if writing fails; the try
            // stops an exception from setValue, such as one thrown off the main thread, from
            // ending the save.
            Admin.last_xls_file_path.setValue(""+file.getPath());
        }
        catch (Exception e)
        {e.printStackTrace();}

        boolean saved = false;
        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream fileOut = new FileOutputStream(file))
        {
            hwb.write(fileOut);
            fileOut.flush();
            fileOut.close();
            saved = true;
            AppSyncToast.showToast(context, "File saved");
            // nowOpen catches its own errors, so a failed open still leads to the notification.
            nowOpen(context,file);
            AppSyncPleaseWait.stopDialog(context);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // Either failure shows the exception text as a toast, and saved stays false so no
            // notification is shown.
            Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
        }
        // Runs only when the write succeeded.
        if (saved) try {
            AppSyncNotification.shotNotification(context, "Report Generated Successfully,,,", "Saved in Download folder", R.drawable.logo, null);


        }
        catch (Resources.NotFoundException e)
        {e.printStackTrace();}



        // Runs after both success and failure, so the wait dialog is closed either way.
        AppSyncPleaseWait.stopDialog(context);

    }






    public static void setQrtoImage(String barcode , ImageView imageView){
        Writer writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try {
            // Encodes barcode as a size by size QR matrix; at 550 that is 302500 pixels, each set
            // one by one below.
            BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.QR_CODE, size, size);
             bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    int bg , g1, b1 ;
                    // get takes column then row, matching setPixel's x then y; a set module gets
                    // the r, g, b color (3, 45, 161 by default) and an unset one gets the Br, Bg,
                    // Bb color.
                    if (bitMatrix.get(j, i)) {
                        bg = r;
                        g1 = g;
                        b1 = b;
                    }
                    else {
                        bg = Br;
                        g1 = Bg;
                        b1 = Bb;
                    }
                    bitmap.setPixel(j, i, Color.rgb(bg , g1 , b1));
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // If encoding failed, the bitmap stays null and the ImageView keeps its previous image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }


}
