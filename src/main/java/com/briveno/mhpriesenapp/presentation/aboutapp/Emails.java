/*
 * Helpers for feedback email. sendEmail builds an ACTION_SEND intent with recipients, subject and
 * body, then opens a chooser, or shows a short toast when no app can handle it.
 * getHeaderAboutAppAndDevice builds a text block of the app's version name and code, the OS
 * release, the device language and the device model, each after its localized label.
 */
package com.briveno.mhpriesenapp.presentation.aboutapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

import com.contenance.mhpriesen.R;

import java.util.Locale;

public class Emails {

    public static void sendEmail(Context context, String[] emailAddresses, String subject, String text){
        Intent mailClient = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the matching apps to those that handle email messages.
        mailClient.setType("message/rfc822");
        mailClient.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
        mailClient.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailClient.putExtra(Intent.EXTRA_TEXT , text);

        try {
            // The chooser itself always opens, so a missing mail client is found beforehand.
            if (mailClient.resolveActivity(context.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            context.startActivity(Intent.createChooser(mailClient, null));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getResources().getString(R.string.about_app_no_email_clients), Toast.LENGTH_SHORT).show();
        }
    }

    public static String getHeaderAboutAppAndDevice(Context context){
        Resources resources = context.getResources();
        StringBuilder emailContent = new StringBuilder();

        emailContent.append(resources.getString(R.string.about_app_feedback_version)).append(" ");
        try {
            // Flags 0 is enough because only versionName and versionCode are read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            emailContent.append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version label stays without a value and the remaining lines
            // still follow.
            e.printStackTrace();
        }
        // Example result: the version label, then "2.1 (21)", then one line each for the OS
        // release, a language code such as "de", and the model, with no trailing newline.
        emailContent.append("\n")
                .append(resources.getString(R.string.about_app_feedback_os_name))
                .append(" ").append(Build.VERSION.RELEASE).append("\n")
                .append(resources.getString(R.string.about_app_feedback_device_language))
                .append(" ").append(Locale.getDefault().getLanguage()).append("\n")
                .append(resources.getString(R.string.about_app_feedback_device_name))
                .append(" ").append(Build.MODEL);

        return emailContent.toString();
    }
}
