/*
 * Hosts one web page in a WebView and links it to native features, taking its URL and header title
 * from companion fields that callers set before starting the activity. loadweb_view sets up the
 * WebView and attaches three helpers: WebClient for navigation and load errors, MyWebChromeClient
 * for progress, geolocation and file choosing, and JavaScriptInterface, which page scripts call as
 * "Android". Results come back through shared companion state: code records which native screen
 * was opened, and onResume reads it to hand a chosen image or scanned value back to the page. The
 * nested classes reach the activity only through getAppContext, so setAppContext runs in onCreate
 * before loading and again in every onResume.
 */
package com.example.androidtemplate.Activities

import com.example.androidtemplate.Activities.WebviewActivityKt.getAppContext
import com.example.androidtemplate.Activities.WebviewActivityKt.setAppContext
import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.daasuu.ahp.AnimateHorizontalProgressBar
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.example.androidtemplate.Modules.Admin
import com.example.androidtemplate.R
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.teamup.app_sync.AppSyncChangeNavigationColor
import com.teamup.app_sync.AppSyncCustomDialog
import com.teamup.app_sync.AppSyncEncryptDecrypt
import com.teamup.app_sync.AppSyncOpenUrl
import com.teamup.app_sync.AppSyncPermissions
import com.teamup.app_sync.AppSyncPleaseWait
import com.teamup.app_sync.AppSyncRandomNumber
import com.teamup.app_sync.AppSyncTextUtils
import com.teamup.app_sync.AppSyncToast

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONObject

class WebviewActivity : AppCompatActivity() {
    /**
     * Companion fields are shared by every instance and by the nested classes, so they outlive a
     * single activity. Callers set url and title_of_activity before launching; the page, WebClient
     * and native screens write the rest.
     */
    companion object {

        /**
         * Set together with latitude, longitude and full_address when the page reports a location
         * through location_for_android.
         */
        var addressFetched  = false

        /**
         * Set by WebClient when the main page returns HTTP 400 or above. While it is true, back
         * closes the activity instead of walking history, and refresh reloads url from scratch.
         * loadweb_view clears it on every run.
         */
        var was_error_before = false
        var error_times = 0
        /**
         * When true, Handle_load_webview also checks the device location setting and the
         * fine-location permission after starting the load.
         */
        public  var location_enable = false

        /**
         * Holds the WebView last set up by loadweb_view; bridge methods post work onto it to reach
         * the main thread.
         */
        lateinit var pass_webView : WebView
        lateinit var selected_bluetooth_printer: BluetoothConnection
        var url = ""
        var latitude = ""
        var longitude = ""
        var full_address = ""
        var title_of_activity = "FullStack Inventory"
        val LOCATION_PERMISSION_REQUEST_CODE = 2

        /**
         * Names the pending native action ("select_image" or "scan_qr_code") so onResume knows
         * which result to read; onResume empties it after checking.
         */
        var code = ""

        /**
         * Back target supplied by the page through set_back_url. The value "close_activity" closes
         * the screen instead of loading a URL.
         */
        var back_url : String = ""
    }

    /**
     * Pending file-chooser callback from the page. It must be answered with a value or null before
     * WebView will accept another chooser request.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    val REQUEST_SELECT_FILE = 100
    /**
     * Filled from the chooser parameters in onShowFileChooser.
     */
    lateinit var file_manager_intent : Intent
    var currentPhotoPath: String= ""

    /**
     * Back walks the page's history only while the WebView can go back and no main-page HTTP error
     * has been seen. A back_url set by the page takes precedence over history and is used once.
     * For example, set_back_url("close_activity") finishes the activity on the next press, and any
     * other value is loaded in place of goBack. Both branches empty back_url, so the press after
     * that uses normal history again.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webView).canGoBack() && !was_error_before) {
            if (AppSyncTextUtils.check_empty_and_null(back_url)) {
                if (back_url.equals("close_activity")) {
                    back_url = ""
                    finish()
                    Admin.OverrideNow(getAppContext())
                } else {
                    findViewById<WebView>(R.id.webView).loadUrl(back_url)
                }
                back_url = ""
            } else {
                findViewById<WebView>(R.id.webView).goBack()
            }
        } else {
            // With no history, or after an error page, the activity closes and Admin.OverrideNow
            // runs on the finishing context.
            super.onBackPressed()
            Admin.OverrideNow(getAppContext())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSyncChangeNavigationColor.change(this)
        setContentView(R.layout.activity_webview)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // title_of_activity is read only here, so it must be set before the activity starts.
        findViewById<TextView>(R.id.title_head_txt).text = title_of_activity
        // The static context must point here before Handle_load_webview runs, because WebClient
        // and the bridge reach the activity only through getAppContext.
        setAppContext(this)
        // Clears a back_url left by an earlier instance, since the field is static.
        back_url = ""
        Handle_load_webview()
        Handle_clickers()
        Handle_swiper()
        Handle_permissions()

    }


    private fun Handle_clickers() {

        // The header arrow always leaves the screen. Calling the superclass back handler skips the
        // history and back_url logic in onBackPressed.
        findViewById<ImageView>(R.id.go_back_img).setOnClickListener {
            back_url = ""
            super.onBackPressed()
            Admin.OverrideNow(getAppContext())
        }
    }

    private fun Handle_load_webview() {
        // The maximum of 100 matches the 0–100 scale that MyWebChromeClient reports. This method
        // also runs on refresh after an error and after the location permission is granted; each
        // run reloads url and repeats the location checks.
        findViewById<AnimateHorizontalProgressBar>(R.id.animate_progress_bar).setMax(100)
        loadweb_view(url)
        if (WebviewActivity.location_enable){
            enableLocation()
            getLocation()
        }
    }


    private fun Handle_permissions() {
        // Camera and storage permissions are requested on every creation, separately from the
        // location permission flow.
        AppSyncPermissions.askPermissions(
            this,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // From API 33, media reading is covered by READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, so
        // those are requested as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppSyncPermissions.askPermissions(
                this,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO)
        }
    }

    private fun Handle_swiper() {
        findViewById<ImageView>(R.id.refresh_img).setOnClickListener {
            // After a main-page HTTP error, the stored url is loaded again through
            // Handle_load_webview, which also clears was_error_before. Otherwise the current page
            // is reloaded in place and the flag is left as it is.
            if (was_error_before){
                Handle_load_webview()
            }else{
                findViewById<WebView>(R.id.webView).reload()
            }
        }
    }



    /**
     * Asks Play services whether the device location settings satisfy a high-accuracy request.
     * Only failures are acted on: a ResolvableApiException opens the system dialog for turning
     * location on, under request code 5. Success and other failures lead to no action here.
     */
    private fun enableLocation() {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY //Use GPS
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(/* context = */ this)

        //This is meant to check whether the GPS is on or not
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnFailureListener(this) { exception ->
            if (exception is ResolvableApiException) {
                try {
                    //Check failed , it's clear that the GPS is off.
                    //so, Show the user a dialog to turn on the GPS
                    exception.startResolutionForResult(this, 5)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }
    /**
     * Sets up the WebView again on every call, installing a new chrome client, bridge and
     * WebClient, then loads pass_url. If AppSyncTextUtils.check_empty rejects pass_url, the
     * activity finishes instead of loading.
     */
    private fun loadweb_view(pass_url : String) {

        // Reset before loading so an earlier HTTP error does not change back and refresh behaviour
        // for the new load.
        was_error_before = false

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        // A fixed desktop browser user agent is sent. Together with useWideViewPort and
        // loadWithOverviewMode, the page is laid out for a wide viewport and zoomed out to fit the
        // screen.
        findViewById<WebView>(R.id.webView).settings.userAgentString =  "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36"
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // Page geolocation also depends on MyWebChromeClient, which grants every prompt.
        findViewById<WebView>(R.id.webView).settings.setGeolocationEnabled(true)
        findViewById<WebView>(R.id.webView).settings.saveFormData = true
        findViewById<WebView>(R.id.webView).settings.databaseEnabled = true
        findViewById<WebView>(R.id.webView).settings.allowContentAccess = true
        findViewById<WebView>(R.id.webView).settings.allowFileAccess = true
        findViewById<WebView>(R.id.webView).settings.builtInZoomControls = false
        findViewById<WebView>(R.id.webView).settings.displayZoomControls = false
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true

        findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        findViewById<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()
        findViewById<WebView>(R.id.webView)
            .setBackgroundColor(resources.getColor(R.color.app_blue))
        // Exposes JavaScriptInterface to page scripts as window.Android; only its
        // @JavascriptInterface methods can be called from the page.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JavaScriptInterface(this), "Android")
        findViewById<WebView>(R.id.webView).webViewClient = WebClient()
        if (AppSyncTextUtils.check_empty(pass_url)){
            findViewById<WebView>(R.id.webView).loadUrl(pass_url)
        } else  {
            finish()
            Admin.OverrideNow(getAppContext())
        }
        // Stored after setup so bridge methods can post to this WebView. It is assigned even when
        // the activity has just been told to finish.
        pass_webView = findViewById<WebView>(R.id.webView)
    }


    /**
     * Static nested class with no outer reference, so every call back into the activity goes
     * through getAppContext.
     */
    class WebClient : WebViewClient() {
        // The page and its bridge stay on the backend's own hosts; a link or redirect to any other
        // site opens outside the app.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val host = request.url.host
            // Returning false lets the WebView load the request itself; returning true means the
            // app has handled it by opening the URL externally.
            if (!request.isForMainFrame || host == Uri.parse(Admin.ADMIN_PANEL).host || host == Uri.parse(Admin.BASE_URL).host) {
                return false
            }
            AppSyncOpenUrl.openUrl(getAppContext(), request.url.toString())
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Closes the please-wait dialog after any page finishes, whether or not the load
            // succeeded.
            AppSyncPleaseWait.stopDialog(getAppContext())
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failed images, scripts and frames are ignored; only a failed main document closes
            // the screen.
            if (!request.isForMainFrame) {
                return
            }
            view.stopLoading()
            // Loading about:blank replaces the WebView's built-in error page before the activity
            // finishes.
            view.loadUrl("about:blank")
            AppSyncToast.showToast(getAppContext() , "Failed to load")
            (getAppContext() as Activity).finish()
            Admin.OverrideNow(getAppContext())
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)

            // Only the flag is set, and the error page stays visible. For example, a 404 on the
            // main page makes the next back press close the activity and the refresh button reload
            // url, while a 404 on an image is ignored.
            if (errorResponse.statusCode >= 400 && request.isForMainFrame) {
                was_error_before = true
            }

        }

    }

    /**
     * Shown when the system says a rationale is due; OK repeats the same request that getLocation
     * makes.
     */
    private fun showRationaleDialog() {
        AlertDialog.Builder(this)
            .setTitle("Location Permission Needed")
            .setMessage("This app needs the Location permission, please accept to use location functionality")
            .setPositiveButton("OK") { _, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
            .create()
            .show()
    }

    /**
     * Opens this app's page in system settings, built from packageName, so the user can grant
     * location there.
     */
    private fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle("Need Permissions")
            .setMessage("This app needs location permission to work. You can grant them in app settings.")
            .setPositiveButton("Go to Settings") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .create()
            .show()
    }

    /**
     * Requests ACCESS_FINE_LOCATION only when it is missing. When it is already granted, the
     * method returns without action and location reads are left to the page's geolocation.
     */
    fun getLocation() {
        val permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Check if the permission is granted
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Check if we should show the rationale for requesting the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // Show a custom dialog explaining why the permission is needed
                showRationaleDialog()
            } else {
                // Request the permission
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, such as an interrupted request, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A grant reloads the page and repeats the location-setting check, so the page
                // starts over with the permission in place.
                Handle_load_webview()

                //app permission accepted
            } else {
                // Check if the user has permanently denied the permission
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // User has selected "Never ask again", direct them to settings
                    AppSyncToast.showToast(getAppContext() , "Location permission is required to access this feature")
                    showSettingsDialog()
                }
            }
        }
    }

    class JavaScriptInterface(private val context: Context) {

        /**
         * Dispatches on function_name, and unknown names do nothing. data and data2 carry the
         * arguments for the chosen action, for example call_to_function("set_back_url", someUrl)
         * or call_to_function("print", encryptedEstimate, encryptedItems).
         */
        @JavascriptInterface
        fun call_to_function(function_name : String , data : String = "" , data2: String = "") {
            if (function_name.equals("scan_qr_code")){
                // Set before opening the scanner so that onResume injects the scanned value when
                // this activity comes back.
                code = "scan_qr_code"
                Admin.HandleActivityOpener(getAppContext() , Scanner2::class.java)
            }else if (function_name.equals("print")){
                (getAppContext() as Activity).runOnUiThread {
                    // The dialog is built only from the encrypted estimate in data, and it must be
                    // created on the main thread.
                    Handle_show_print_dialog(data , data2)
                }
            }else if (function_name.equals("close_activity")){
                (getAppContext() as Activity).runOnUiThread {
                    (getAppContext() as Activity).finish()
                    Admin.OverrideNow(getAppContext())
                }

            }else if (function_name.equals("refresh_needed")){
                // Sets a flag on MainActivity; it has no effect on this screen.
                MainActivity.refresh_counters = true
            }else if (function_name.equals("set_back_url")){
                // Takes effect on the next back press; see onBackPressed.
                back_url= data
            }else if (function_name.equals("toaster")){
                AppSyncToast.showToast(getAppContext() ,data)
            }else if (function_name.equals("open_url")){
                AppSyncOpenUrl.openUrl(getAppContext() ,data)
            }else if (function_name.equals("direct_login")){
                (getAppContext() as Activity).runOnUiThread {
                    try {
                        // The payload is decrypted and then parsed as JSON holding email,
                        // purchase_code and app_name. Keys are read one at a time, so a payload
                        // without app_name has already stored email and purchase_code when the
                        // exception reaches the "Something went wrong" toast.
                        val jsonObjectt = AppSyncEncryptDecrypt.Decrypt(data)
                        if (AppSyncTextUtils.check_empty_and_null(jsonObjectt)){
                            val jsonObject =  JSONObject(jsonObjectt)
                            AppSyncToast.showToast(getAppContext() ,"Welcome, Direct login successful - " + jsonObject.get("email"))
                            Admin.tinyDB.putString("email", jsonObject.get("email").toString())
                            Admin.tinyDB.putString("purchase_code", jsonObject.get("purchase_code").toString())
                            Admin.tinyDB.putString("app_name", jsonObject.get("app_name").toString())
                            // After the login is stored, the whole task is cleared and the splash
                            // screen starts fresh.
                            Admin.tinyDB.putBoolean("login" , true)
                            (getAppContext() as Activity).finishAffinity()
                            (getAppContext() as Activity).startActivity(Intent(getAppContext() , SplashscreenActivity::class.java))
                        }
                    }catch (e : java.lang.Exception){
                        AppSyncToast.showToast(getAppContext() ,"Something went wrong")
                    }
                }
            }
        }

        @JavascriptInterface
        fun location_for_android(full_address_fetched : String , latitude_fetched : String , longitude_fetched : String) {
            Toast.makeText(context, full_address_fetched, Toast.LENGTH_SHORT).show()
            // The values are kept on the companion so they can still be read after this activity
            // finishes; addressFetched marks that they are set.
            full_address = full_address_fetched
            latitude = latitude_fetched
            longitude = longitude_fetched
            addressFetched = true
            // This function will be called from JavaScript
            pass_webView.post {
                (context as Activity).finish()
                Admin.OverrideNow(context)
            }

        }


        /**
         * Hands the WebView to the system print service with A5 paper preset. The job name is
         * AppSyncRandomNumber's value followed by " Document". The job's status is read straight
         * after print() returns.
         */
        fun createWebPagePrint(webView: WebView) {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.let {
                val adapter = webView.createPrintDocumentAdapter()
                val jobName = "${AppSyncRandomNumber.generateRandomNumber(5)} Document"
                val builder = PrintAttributes.Builder()
                builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5)
                val printerJob = it.print(jobName, adapter, builder.build())

                if (printerJob.isCompleted) {
                    Toast.makeText(context, "completed", Toast.LENGTH_LONG).show()
                } else if (printerJob.isFailed) {
                    Toast.makeText(context, "failed", Toast.LENGTH_LONG).show()
                }
            }
        }

        @JavascriptInterface
        fun showToast(toast: String) {
            // After the toast, this method also prints the current page. The print call is posted
            // because WebView methods must run on the main thread.
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()

            // This function will be called from JavaScript
            pass_webView.post {
                createWebPagePrint(pass_webView)
            }
        }

        @JavascriptInterface
        fun shareImage(base64Image: String , extra_text : String) {
            try {
                // Decode the base64 string to image data
                val imageData = Base64.decode(base64Image.split(",")[1], Base64.DEFAULT)

                val imageUri: Uri
                // From Android 10 (API 29) the image goes through MediaStore; older versions write
                // a file and share it through FileProvider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Save the image using MediaStore for API level 29 and above
                    imageUri = saveImageToDownloads(imageData)
                } else {
                    // Save the image using the legacy approach for older APIs
                    imageUri = saveImageToLegacyDownloads(imageData)
                }

                // Create a share intent
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    // The type is always PNG, whatever the decoded bytes hold.
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                    putExtra(Intent.EXTRA_SUBJECT, "Check out this image")
                    putExtra(Intent.EXTRA_TEXT, 	extra_text.toString() + "");

                }
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"))

            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(context, "Error sharing the image", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Inserts a MediaStore image row named shared_image.png under Pictures/ and marks it
         * IS_PENDING, so other apps do not see it until the bytes are written. Clearing IS_PENDING
         * afterwards publishes it. A null result from insert fails at the !!.
         */
        @Throws(IOException::class)
        private fun saveImageToDownloads(imageData: ByteArray): Uri {
            val contentResolver: ContentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "shared_image.png")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            val uri: Uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                outputStream.write(imageData)
            }

            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(uri, contentValues, null, null)

            return uri
        }

        /**
         * Writes to the app's own external Downloads directory, overwriting any earlier
         * shared_image.png, and returns a FileProvider content URI.
         */
        @Throws(IOException::class)
        private fun saveImageToLegacyDownloads(imageData: ByteArray): Uri {
            val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val file = File(directory, "shared_image.png")

            FileOutputStream(file).use { fos ->
                fos.write(imageData)
            }

            // This authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            val authority = "${context.packageName}.provider"
            return FileProvider.getUriForFile(context, authority, file)
        }


        /**
         * The decrypted JSON must contain an "estimate_details" array and an "estimate" object
         * with an "id"; otherwise JSONException is thrown before the dialog appears. Stored
         * printer preferences fall back to bluetooth and 58 when their check fails. Each toggle
         * writes the new value to tinyDB and refreshes its label.
         */
        private fun Handle_show_print_dialog(estimate_data: String , estimate_items_data: String) {
            val estimate_json = JSONObject(AppSyncEncryptDecrypt.Decrypt(estimate_data))
            val estimate_array = estimate_json.getJSONArray("estimate_details")
            val estimate_obj = estimate_json.getJSONObject("estimate")

            Log.wtf("Hulk-" + JavaScriptInterface::class.java.name + "-" + Admin.getLineNumber() ,"data : " + AppSyncEncryptDecrypt.Decrypt(estimate_data))

            AppSyncCustomDialog.showDialog(getAppContext() ,R.layout.diallog_print_options , R.color.BlackTransparent , true)
            val view: View = AppSyncCustomDialog.view2
            if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("connection"))) {
                Admin.tinyDB.putString("connection", "bluetooth")
            }
            if (!AppSyncTextUtils.check_empty_and_null(Admin.tinyDB.getString("printer_size"))) {
                Admin.tinyDB.putString("printer_size", "58")
            }
            view.findViewById<TextView>(R.id.current_connection_type_txt).text = Admin.tinyDB.getString("connection").toString()
            view.findViewById<TextView>(R.id.current_printer_size_txt).text = Admin.tinyDB.getString("printer_size").toString() + "mm"
            view.findViewById<TextView>(R.id.auto_cut_status_txt).text = Admin.tinyDB.getBoolean("auto_cut").toString()

            view.findViewById<LinearLayoutCompat>(R.id.connection_switch_liner)
                .setOnClickListener {
                    var get_selected_connection_type = Admin.tinyDB.getString("connection")
                    // "wired" becomes "bluetooth"; any other value, including an unset one,
                    // becomes "wired".
                    get_selected_connection_type = if (get_selected_connection_type == "wired") {
                        "bluetooth"
                    } else {
                        "wired"
                    }
                    Admin.tinyDB.putString("connection", get_selected_connection_type)
                    AppSyncToast.showToast(getAppContext(), "Connection switched successfully")

                    view.findViewById<TextView>(R.id.current_connection_type_txt).text = Admin.tinyDB.getString("connection").toString()
                }

            view.findViewById<LinearLayoutCompat>(R.id.auto_cut_liner)
                .setOnClickListener {
                    Admin.tinyDB.putBoolean("auto_cut", !Admin.tinyDB.getBoolean("auto_cut"))
                    AppSyncToast.showToast(getAppContext(), "Auto cut switched successfully")

                    view.findViewById<TextView>(R.id.auto_cut_status_txt).text = Admin.tinyDB.getBoolean("auto_cut").toString()
                }

            view.findViewById<LinearLayoutCompat>(R.id.size_switch_liner)
                .setOnClickListener {
                    var get_selected_connection_type = Admin.tinyDB.getString("printer_size")
                    // "58" becomes "80"; any other value, including "80", becomes "58".
                    get_selected_connection_type = if (get_selected_connection_type == "58") {
                        "80"
                    } else {
                        "58"
                    }
                    Admin.tinyDB.putString("printer_size", get_selected_connection_type)
                    AppSyncToast.showToast(getAppContext(), "Connection switched successfully")
                    view.findViewById<TextView>(R.id.current_printer_size_txt).text = Admin.tinyDB.getString("printer_size").toString() + "mm"
                }

            view.findViewById<ImageView>(R.id.close_img).setOnClickListener {
                AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext())
            }

            view.findViewById<CardView>(R.id.pdf_card).setOnClickListener {
                // The PDF option reuses WebviewActivity by rewriting the static title and url
                // before opening it. For example, estimate id 12 gives BASE_URL +
                // "estimates/print?estimate_id=12". Because these fields are shared, later reloads
                // of this activity through Handle_load_webview also use the new url.
                title_of_activity = "Print Estimates"
                url = Admin.BASE_URL + "estimates/print?estimate_id=" + estimate_obj.getString("id")
                Admin.HandleActivityOpener(getAppContext() , WebviewActivity::class.java);
            }

            view.findViewById<CardView>(R.id.thermal_card).setOnClickListener {
            }
        }

    }


    /**
     * Inner class, so it can reach the activity's views and uploadMessage directly.
     */
    inner class MyWebChromeClient : WebChromeClient() {

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Every origin gets geolocation without a prompt, and retain false stops WebView from
            // remembering the grant. The app still needs its own location permission.
            callback.invoke(origin, true, false)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            findViewById<AnimateHorizontalProgressBar>(R.id.animate_progress_bar).visibility = View.VISIBLE
            findViewById<AnimateHorizontalProgressBar>(R.id.animate_progress_bar).progress = newProgress
            // At 100 the bar resets to 0 and hides, so the next load starts from empty.
            if (newProgress == 100) {
                findViewById<AnimateHorizontalProgressBar>(R.id.animate_progress_bar).progress = 0
                findViewById<AnimateHorizontalProgressBar>(R.id.animate_progress_bar).visibility = View.GONE
            }
        }

        /**
         * Returning true tells WebView that filePathCallback will be answered later. The answer
         * comes from onResume for ImageSelection results, or from onActivityResult for picker
         * results. On failure the callback is dropped and false is returned, so WebView cancels
         * the request itself.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(mWebView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {

            // make sure there is no existing message
            Handle_clear_upload_request()
            uploadMessage = filePathCallback
            file_manager_intent = fileChooserParams.createIntent()

            try {
                // Set before opening ImageSelection so onResume knows to deliver its result.
                code = "select_image"
                Admin.HandleActivityOpener(getAppContext() , ImageSelection::class.java)
            } catch (e: Exception) {
                uploadMessage = null
                AppSyncToast.showToast(getAppContext(), "Cannot Open File Chooser")
                return false
            }

            return true
        }

    }

    /**
     * Answering null tells the page the selection was cancelled and frees WebView to start another
     * chooser.
     */
    private fun Handle_clear_upload_request(){
        try {
            // No callback required, just close the file manager
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system content picker for local images under request code 88, which
     * onActivityResult handles.
     */
    private fun Handle_fle_manager() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.type = "image/*"
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        try {
            startActivityForResult(Intent.createChooser(i, "Select a File to Upload"),88)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(getAppContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Request codes 0 and 88 deliver the picked content URI to the waiting page, and a
            // null intent cancels the request. A null intent.data throws at the !!, and the
            // exception is only logged.
            0, 88 -> {
                if (intent != null) {
                    // Handle the selected file
                    AppSyncToast.showToast(getAppContext() , "Image selected")
                    try {
                        val selectedFileUri = intent.data

                        // Pass the selected file URI to the callback
                        uploadMessage?.onReceiveValue(arrayOf(selectedFileUri!!))

                        AppSyncCustomDialog.stopPleaseWaitDialog(getAppContext())

                    } catch (e: Exception) {
                        Log.wtf("Hulk-" + WebviewActivity::class.java.name + "-" + Admin.getLineNumber(), "err : $e")
                    }
                } else {
                    Handle_clear_upload_request()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Takes back the static context, because a second WebviewActivity opened from the print
        // dialog points it at itself in onCreate.
        setAppContext(this)
        if (AppSyncTextUtils.check_empty_and_null(code)){
            if (code.equals("select_image")){
                if (ImageSelection.selected){
                    ImageSelection.selected = false
                    currentPhotoPath = ImageSelection.photo_path
                    val imageFile = File(currentPhotoPath)
                    val imageUri = Uri.fromFile(imageFile)
                    uploadMessage?.onReceiveValue(arrayOf(imageUri))
                }
            }


            // Scanner.code_scanned is cleared after use so a later resume does not inject it
            // again. For example, a scanned value ab"c becomes unique_code_update("ab\"c").
            if (code.equals("scan_qr_code") && AppSyncTextUtils.check_empty_and_null(Scanner.code_scanned)){
                // The scanned text is passed as a quoted JavaScript string literal
                findViewById<WebView>(R.id.webView).loadUrl("javascript:unique_code_update(" + JSONObject.quote("${Scanner.code_scanned}") + ")")
                Scanner.code_scanned = ""
            }

            // Cleared on every resume that finds a pending code, whether or not a result arrived,
            // so an abandoned scan or selection is not acted on later.
            code = ""
        }
    }
}
