/*
 * Menu screen with three tappable areas: the notes and grocery entries each finish this screen and
 * open another activity through Admin.HandleActivityOpener, and the close icon finishes it and
 * calls Admin.OverrideNow, as back navigation also does. The activity stores itself in appContext
 * during onCreate before the click handlers are attached, and those handlers read it back through
 * getAppContext.
 */
package com.example.androidtemplate.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncChangeNavigationColor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MagicOptions extends AppCompatActivity {
   /**
    * Holds this activity itself once onCreate has run; it is null until setAppContext is called.
    */
   public Context appContext;

   private final void Handle_clickers() {
      ((LinearLayoutCompat)this.findViewById(R.id.notes_liner)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            // finish is called before opening the next screen, so this menu does not stay on the
            // back stack.
            MagicOptions.this.finish();
            Admin.HandleActivityOpener(MagicOptions.this.getAppContext(), NoteHeaders.class);
         }
      });
      ((LinearLayoutCompat)this.findViewById(R.id.grocery_items_liner)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            MagicOptions.this.finish();
            Admin.HandleActivityOpener(MagicOptions.this.getAppContext(), GroceryProducts.class);
         }
      });
      ((ImageView)this.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            MagicOptions.this.finish();
            Admin.OverrideNow(MagicOptions.this.getAppContext());
         }
      });
   }

   @NotNull
   public final Context getAppContext() {
      return this.appContext;
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      Admin.OverrideNow(this);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppSyncChangeNavigationColor.change(this);
      this.setContentView(R.layout.activity_magic_options);
      // Must come before Handle_clickers so the listeners have a context when tapped.
      this.setAppContext(this);
      this.Handle_clickers();
   }

   public final void setAppContext(@NotNull Context appContext) {
      this.appContext = appContext;
   }
}
