/*
 * Clickable text span for agreement links that serves two hosts, chosen by id. Id 0 expects source
 * to be an Activity and any other id expects a LoginDialog, and both the click and draw code cast
 * source to match. A click resolves the agreement's URL and title and opens them through
 * AccessUtils.openWebPage. Drawing sets a host-specific link color and turns off the underline.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnotia.mobile.ui.WebPageActivity;

import app.license.AgreementType;

import androidx.core.content.ContextCompat;
import runtime.KotlinIntrinsics;

public final class LinkSpan extends ClickableSpan {
   public final int $id$clinit;
   public final Object source;
   public final AgreementType linkInfo;

   public LinkSpan(Object source, AgreementType linkInfo, int id) {
      super();
      this.$id$clinit = id;
      this.source = source;
      this.linkInfo = linkInfo;
   }

   @Override
   public final void onClick(View widget) {
      AgreementType linkInfo = this.linkInfo;
      Object source = this.source;
      int id = this.$id$clinit;
      KotlinIntrinsics.checkNotNullParameter(widget, "widget");
      switch(id) {
      case 0: {
         int marker = WebPageActivity.classMarker;
         String url = linkInfo.url(null);
         // A source of the wrong type for the id throws ClassCastException here.
         Context context = (Activity)source;
         String title = context.getString(linkInfo.titleRes);
         KotlinIntrinsics.checkNotNullExpressionValue(title, "getString(...)");
         AccessUtils.openWebPage(context, url, title);
         return;
      }
      default: {
         int marker = WebPageActivity.classMarker;
         LoginDialog loginDialog = (LoginDialog)source;
         // The dialog's activity serves as the context both for the title string and for the page
         // launch.
         Activity activity = loginDialog.activity;
         String url = linkInfo.url(null);
         String title = loginDialog.activity.getString(linkInfo.titleRes);
         KotlinIntrinsics.checkNotNullExpressionValue(title, "getString(...)");
         AccessUtils.openWebPage(activity, url, title);
         return;
      }
      }
   }

   @Override
   public final void updateDrawState(TextPaint paint) {
      switch(this.$id$clinit) {
      case 0:
         KotlinIntrinsics.checkNotNullParameter(paint, "ds");
         paint.setColor(ContextCompat.getColor((Activity)this.source, 2131100556));
         // Super is not called, so ClickableSpan's default link color and underline never apply;
         // only the color set here is used.
         paint.setUnderlineText(false);
         return;
      default:
         KotlinIntrinsics.checkNotNullParameter(paint, "ds");
         paint.setColor(ContextCompat.getColor(((LoginDialog)this.source).activity, 2131099673));
         paint.setUnderlineText(false);
         return;
      }
   }
}
