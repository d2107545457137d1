/*
 * Tracks whether the app may modify system settings and, when it may not, explains why and sends
 * the user to the system write-settings screen for this app. The constructor caches the current
 * state, and doesAppHasWritePermissions returns that cached value. setWriteSettingsCurrentState
 * must be called again to refresh it, for example after the settings screen returns under code
 * 50000. ShowExplenationDialogForRequest builds a message for the tapped action, and its Settings
 * button calls GoToSettings.
 */
package com.helper.userpermisions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dalridex.classes.R;

public class UserWriteSettingsHelper {

	public static final int sWRITE_SETTINGS_PERMISSION_REQUEST_CODE = 50000;
	/**
	 * Cached result that goes stale when the user changes the setting, until
	 * setWriteSettingsCurrentState runs again.
	 */
	private boolean appHasWritePermissions = false;
	
	private Activity activityInstance;

	/**
	 * True from just after the dialog is shown until its dismiss listener runs.
	 */
	boolean explanationDialogShown = false;
	
	public boolean isExplanationDialogShown() {
		return explanationDialogShown;
	}

	public void setExplanationDialogShown(boolean explanationDialogShown) {
		this.explanationDialogShown = explanationDialogShown;
	}
	
	public UserWriteSettingsHelper (Activity activityInstance)
	{
		this.activityInstance = activityInstance;
		setWriteSettingsCurrentState();
	}

	public boolean doesAppHasWritePermissions() {
		return appHasWritePermissions;
	}

	public void setWriteSettingsCurrentState ()
	{	
		// Before API 23 the write-settings permission is granted at install, so older devices
		// always count as allowed; from API 23 on, Settings.System.canWrite gives the live answer.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(activityInstance)){
            	appHasWritePermissions = true;
            }else{
            	appHasWritePermissions = false;
            }
		}
		else
			appHasWritePermissions = true;
	}
	
	private void GoToSettings()
	{
		try
		{
			Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS); 
			// The package URI makes the screen open on this app's own toggle. The result returns
			// to onActivityResult under sWRITE_SETTINGS_PERMISSION_REQUEST_CODE, and a failed
			// launch is silently ignored.
			Uri uri = Uri.fromParts("package", activityInstance.getPackageName(), null);
			myIntent.setData(uri); 
			activityInstance.startActivityForResult(myIntent, sWRITE_SETTINGS_PERMISSION_REQUEST_CODE);
		}
		catch(Exception ex){}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public void ShowExplenationDialogForRequest(String lastClickedTag)
	{    
			String message = "";
			
			// Only five tags produce a dialog; any other tag returns without showing anything.
			// Each message is the tag's template with {{APP_NAME}} replaced by the app title,
			// followed by a "tap settings" line. lastClickedTag must be non-null.
			if (lastClickedTag.equals("sRingtoneClikedLast"))
			{
				message = activityInstance.getString(R.string.settings_change_allow_permission_ringtone);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_settings);
			}
			else if (lastClickedTag.equals("sContactRingtoneClikedLast"))
			{
				message = activityInstance.getString(R.string.settings_change_allow_permission_contact_ringtone);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_settings);
			}
			else if (lastClickedTag.equals("sSmsNotificationClikedLast"))
			{
				message = activityInstance.getString(R.string.settings_change_allow_permission_sms_notif);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_settings);
			}
			else if (lastClickedTag.equals("sAlarmToneClikedLast"))
			{
				message = activityInstance.getString(R.string.settings_change_allow_permission_alarm);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_settings);
			}
			else if (lastClickedTag.equals("sFlashClikedLast"))
			{
				// The flash tag reuses the camera_permission_alarm text.
				message = activityInstance.getString(R.string.camera_permission_alarm);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_settings);
			}
			else
				return; // not eligable to request this permission from user
				
				new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
					.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog) {
							setExplanationDialogShown(false);
						}
					})
					.setTitle(activityInstance.getString(R.string.permission_required))
					.setMessage(message)
					.setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();						
							}
					})
					.setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
									GoToSettings();
									dialog.dismiss();
							}
					})
					.setIcon(R.mipmap.ic_launcher)
					.show();
					// show() returns immediately, so the flag is set while the dialog is visible
					// and cleared by the dismiss listener.
					setExplanationDialogShown(true);
	}
}
