/*
 * Maps a fixed set of integer request codes to Android runtime permissions, checks whether each
 * one is granted, and decides which prompt to show when it is not. RequestUserPermission picks one
 * of three paths: the system permission dialog, an explanation dialog whose OK button opens the
 * system dialog, or a dialog that sends the user to this app's settings page. A per-code flag in
 * the default SharedPreferences records that the user refused once, so a later false rationale
 * result can be read as a permanent refusal. Both explanation dialogs keep explanationDialogShown
 * true while they are on screen.
 */
package com.helper.userpermisions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalridex.classes.R;

public class UserPermisionsHelper {

	/**
	 * Request codes double as selectors: each method maps them to a permission with the same
	 * if-chain, and the value is passed unchanged to requestPermissions or startActivityForResult
	 * so the activity's callbacks can match it.
	 */
	public static final int sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST = 2000;
	public static final int sPERMISSIONS_READ_CONTACTS_REQUEST_CONST = 2001;
	public static final int sPERMISSIONS_CAMERA = 2002;
	public static final int sPERMISSIONS_SMS = 2003;
	public static final int sPERMISSIONS_PROHNE_STATE = 2004;
	
	boolean explanationDialogShown = false;
	/**
	 * Prefix of the refusal-flag key; the request code is appended, so code 2001 uses the key
	 * SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2001.
	 */
	private String SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX = "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX";
	private final String userPermissionNotFound = "USER_PERMISSION_NOT_FOUND";
	SharedPreferences sp;
	private Activity activityInstance;
	
	public UserPermisionsHelper(Activity activityInstance)
	{		
		this.activityInstance = activityInstance; 
		// Default preferences are shared app-wide, so refusal flags persist across helper
		// instances and app restarts.
		sp = PreferenceManager.getDefaultSharedPreferences(this.activityInstance);
	}
	
	public boolean isExplanationDialogShown() {
		return explanationDialogShown;
	}

	public void setExplanationDialogShown(boolean explanationDialogShown) {
		this.explanationDialogShown = explanationDialogShown;
	}
	
	/**
	 * Returns false for any unknown code, so callers cannot tell an unsupported code from a denied
	 * permission.
	 */
	public boolean CheckIfUserPermmisionGranted(int requestCode)
	{
		String permission = userPermissionNotFound;
		
		if (requestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
			permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		else if (requestCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)
			permission = android.Manifest.permission.READ_CONTACTS;
		else if (requestCode == sPERMISSIONS_CAMERA)
			permission = android.Manifest.permission.CAMERA;
		else if (requestCode == sPERMISSIONS_SMS)
			permission = android.Manifest.permission.RECEIVE_SMS;
		else if (requestCode == sPERMISSIONS_PROHNE_STATE)
			permission = android.Manifest.permission.READ_PHONE_STATE;
		
		if (permission.equals(userPermissionNotFound))
			return false;
		
		int permissionCheck = ContextCompat.checkSelfPermission(activityInstance, permission);

		if (permissionCheck == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}
	
	/**
	 * Does nothing for unknown codes. lastClickedTag is read only on the rationale path for code
	 * 2000, where it must be non-null because equals is called on it.
	 */
	public void RequestUserPermission(int requestCode, String lastClickedTag)
	{
		String permission = userPermissionNotFound;
		
		if (requestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
			permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		else if (requestCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)
			permission = android.Manifest.permission.READ_CONTACTS;
		else if (requestCode == sPERMISSIONS_CAMERA)
			permission = android.Manifest.permission.CAMERA;
		else if (requestCode == sPERMISSIONS_SMS)
			permission = android.Manifest.permission.RECEIVE_SMS;
		else if (requestCode == sPERMISSIONS_PROHNE_STATE)
			permission = android.Manifest.permission.READ_PHONE_STATE;
		
		if (permission.equals(userPermissionNotFound))
			return;
		
		// The rationale check is true only after an earlier refusal without "don't ask again"; it
		// is false both before the first request and after a permanent refusal, which is why the
		// stored flag is needed to tell those two apart.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activityInstance, permission))
		{
		 	// User denied permission once
			sp.edit().putBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(requestCode), true).apply();
			ShowBackupDialogIfUserRefused(permission, requestCode, lastClickedTag);
		}
		else
		{
			// An unset flag means the permission was never refused, so the system dialog can still
			// appear; a set flag means the system now suppresses it, leaving the settings page as
			// the only way to grant.
			boolean depiedOnceBefore = sp.getBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(requestCode), false);
			
			if (!depiedOnceBefore)
				ShowSystemDialogForPermission(permission, requestCode);
			else
				ShowBackupDialogIfNotShownAgainChoosen(requestCode);
		}
	}
	
	private void ShowSystemDialogForPermission(String permission, int requestCode)
	{
		// The outcome arrives later in the activity's onRequestPermissionsResult under the same
		// request code; nothing here waits for it.
		ActivityCompat.requestPermissions(activityInstance, new String[] {permission}, requestCode);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void ShowBackupDialogIfUserRefused (final String userPermission, final int requestCode, String lastClickedTag)
	{
		String message = "";
		
		// Storage requests are tied to the action the user picked; a tag other than the four below
		// ends the method with no dialog and no system prompt.
		if (requestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			if (lastClickedTag.equals("sRingtoneClikedLast"))
			{
				message = activityInstance.getString(R.string.write_external_storage_permission_ringtone);
				// Every message is built the same way: a per-permission template with {{APP_NAME}}
				// replaced by the app title, then a newline and the "tap allow" line.
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_allow);
			}
			else if (lastClickedTag.equals("sContactRingtoneClikedLast"))
			{
				message = activityInstance.getString(R.string.write_external_storage_permission_contact_ringtone);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_allow);
			}
			else if (lastClickedTag.equals("sSmsNotificationClikedLast"))
			{
				message = activityInstance.getString(R.string.write_external_storage_permission_sms_notif);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_allow);
			}
			else if (lastClickedTag.equals("sAlarmToneClikedLast"))
			{
				message = activityInstance.getString(R.string.write_external_storage_permission_alarm);
				message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
				message += "\n" + activityInstance.getString(R.string.please_tap_allow);
			}
			else
			{
				return; // not eligable to request this permission from user
			}
		}
		else if (requestCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)
		{
			message = activityInstance.getString(R.string.read_contacts_permission_contact_ringtone);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
			message += "\n" + activityInstance.getString(R.string.please_tap_allow);
		}
		else if (requestCode == sPERMISSIONS_CAMERA)
		{
			message = activityInstance.getString(R.string.camera_permission_alarm);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
			message += "\n" + activityInstance.getString(R.string.please_tap_allow);
		}
		else if (requestCode == sPERMISSIONS_SMS)
		{
			message = activityInstance.getString(R.string.receive_sms_permission_flash);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
			message += "\n" + activityInstance.getString(R.string.please_tap_allow);
		}
		else if (requestCode == sPERMISSIONS_PROHNE_STATE)
		{
			message = activityInstance.getString(R.string.read_phone_state_permission_flash);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
			message += "\n" + activityInstance.getString(R.string.please_tap_allow);
		}
		
		new AlertDialog.Builder (activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
			.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// Runs on every way out, including both buttons and a back press, so the flag
					// cannot stay true after the dialog closes.
					setExplanationDialogShown(false);
				}
			})
			.setTitle(activityInstance.getString(R.string.permission_required))
			.setMessage(message)
			.setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						dialog.dismiss();						
					}
			})
			.setPositiveButton(activityInstance.getString(R.string.ok_label), new DialogInterface.OnClickListener()
			{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						// OK hands over to the system dialog, which can still appear here because
						// the user has not chosen "don't ask again".
						ShowSystemDialogForPermission(userPermission, requestCode);
						dialog.dismiss();
					}
			})
			.setIcon(R.mipmap.ic_launcher)
			.show();
		
			// show() does not block, so the flag is set while the dialog is visible and cleared
			// later by the dismiss listener.
			setExplanationDialogShown(true);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void ShowBackupDialogIfNotShownAgainChoosen (final int requestCode)
	{
		String message = "";
		
		// Unlike the refusal dialog, every known code gets a message here, with no tag check and
		// no "tap allow" line appended.
		if (requestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			message = activityInstance.getString(R.string.permission_denial_of_write_external_storage_message);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
		}
		else if (requestCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST)
		{
			message = activityInstance.getString(R.string.permission_denial_of_read_contacts_message);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
		}
		else if (requestCode == sPERMISSIONS_CAMERA)
		{
			message = activityInstance.getString(R.string.permission_denial_of_camera_message);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
		}
		else if (requestCode == sPERMISSIONS_SMS)
		{
			message = activityInstance.getString(R.string.permission_denial_of_sms);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
		}
		else if (requestCode == sPERMISSIONS_PROHNE_STATE)
		{
			message = activityInstance.getString(R.string.permission_denial_of_read_phone_state);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.title_activity_main));
		}
		
		new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
					.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						@Override
						public void onDismiss(DialogInterface dialog)
						{
							setExplanationDialogShown(false);
						}
					})
					.setTitle(activityInstance.getString(R.string.permission_required))
					.setMessage(message)
					.setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener()
					{
							@Override
							public void onClick  (DialogInterface dialog, int which)
							{
								dialog.dismiss();						
							}
					})
					.setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener()
					{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								try
								{
									// Opens this app's details page in system settings, the only
									// place a permanently refused permission can still be granted;
									// the package: URI selects the app.
									Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			                        Uri.parse("package:" + activityInstance.getPackageName()));
									i.addCategory(Intent.CATEGORY_DEFAULT);
									// On return, the activity's onActivityResult receives this
									// request code; settings report no grant result, so the
									// permission has to be re-checked with
									// CheckIfUserPermmisionGranted.
									activityInstance.startActivityForResult(i, requestCode);
								}
								catch(Exception ex){}
									
								// Any failure to launch settings is ignored, and the dialog closes
								// either way.
								dialog.dismiss();
							}
					})
					.setIcon(R.mipmap.ic_launcher)
					.show();
					setExplanationDialogShown(true);
	}
}
