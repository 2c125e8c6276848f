/*
 * Hosts the keyguard password settings and, depending on the "TYPE" extra, either a settings list
 * or one of three lock-editing screens. The settings list starts this same activity with TYPE
 * NONE, DIGITAL or PATTERN and waits for a result. A screen that verifies the current lock removes
 * it, sets result 1 and finishes. On that result the list relaunches itself to set up the chosen
 * new style, with pendingRequestType remembering which style was asked for. KeyguardFlags holds
 * the lock state, and PreferencesManager holds the password and the emergency type.
 */
package com.zenlanor.cma.keyguard.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags.LockStyle;
import com.zenlanor.cma.keyguard.view.KeyguardPatternLockView;
import com.zenlanor.cma.keyguard.view.KeyguardViewPasswordSetting;

/**
 * Builds its fragment once in onCreate from the intent's "TYPE" extra, and keeps the title view so
 * each branch can set its own heading.
 */
public class KeyguardSettingPasswordActivity extends CmaFragmentSupportActivity {
	private TextView titleView;
	
	/**
	 * Preference list with one checkbox per lock style plus an emergency option; the checkboxes
	 * always mirror KeyguardFlags rather than the user's taps.
	 */
	public static class PasswordSettingsFragment extends BasePreferenceFragment {
		private CheckBoxPreference noPasswordPref;
		private CheckBoxPreference numberPasswordPref;
		private CheckBoxPreference patternPasswordPref;
		private CheckBoxPreference emergencyPref;
		/**
		 * Refreshed by each updateCheckedState call; nothing in this class reads it.
		 */
		private boolean passwordEnabled = false;
		// Flow to resume once the current password has been verified (1 = digital, 2 = pattern)
		private int pendingRequestType;
		/**
		 * Dialog positions are one below the EmergencyMode values: position 0 stores NO_EMERGENCY
		 * (value 1), and position 1 stores HOLD_BACK_KEY_TEN_SEC (value 2).
		 */
		private DialogInterface.OnClickListener emergencyDialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					setEmergencyMode(EmergencyMode.NO_EMERGENCY);
					break;
				case 1:
					setEmergencyMode(EmergencyMode.HOLD_BACK_KEY_TEN_SEC);
					break;

				default:
					break;
				}
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_keyguard_password);
			noPasswordPref = (CheckBoxPreference)findPreference("password_none");
			numberPasswordPref = (CheckBoxPreference)findPreference("password_number");
			patternPasswordPref = (CheckBoxPreference)findPreference("password_p");
			emergencyPref = (CheckBoxPreference)findPreference("password_emergency");
			// getEmergencyMode must resolve to a valid constant here, or the lookup in
			// updateEmergencySummary fails before the checkboxes are set.
			updateEmergencySummary(getEmergencyMode().value);
			updateCheckedState();
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.keyguard_password_settings_list, container, false);
		}

		/**
		 * Every click starts the same activity with a different TYPE, and a style that is already
		 * active opens nothing.
		 */
		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference preference) {
			Intent intent = new Intent(getActivity(), KeyguardSettingPasswordActivity.class);
			if (noPasswordPref.getKey().equals(preference.getKey())) {
				// Removing the lock is offered only when one exists; pendingRequestType 0 means
				// nothing follows the result.
				if (KeyguardFlags.isPasswordEnabled()) {
					intent.putExtra("TYPE", "NONE");
					startActivityForResult(intent, 0);
					pendingRequestType = 0;
				}
				
			} else if (numberPasswordPref.getKey().equals(preference.getKey())) {
				launchDigitalFlow(intent);
				
			} else if (patternPasswordPref.getKey().equals(preference.getKey())) {
				launchPatternFlow(intent);
				
			} else if (emergencyPref.getKey().equals(preference.getKey())) {
				showEmergencyDialog();
			}
			
			// A tapped CheckBoxPreference toggles itself, so this restores the checkboxes to the
			// stored lock state.
			updateCheckedState();
			
			return true;
		}
		
		/**
		 * With no lock set, this opens digital setup directly (request 1). With a pattern set, it
		 * first opens pattern verification (request 2) and marks digital as pending, so
		 * onActivityResult calls back in after the pattern is removed.
		 */
		private void launchDigitalFlow(Intent intent) {
			if (KeyguardFlags.isPasswordEnabled()) {
				LockStyle lockStyle = KeyguardFlags.getLockStyle();
				// Only PATTERN passes this test, so a digital lock that is already set launches
				// nothing.
				if (lockStyle != LockStyle.DIGITAL && lockStyle == LockStyle.PATTERN) {
					intent.putExtra("TYPE", "PATTERN");
					startActivityForResult(intent, 2);
					pendingRequestType = 1;
				}
			} else {
				intent.putExtra("TYPE", "DIGITAL");
				startActivityForResult(intent, 1);
			}
			
		}
		
		/**
		 * Mirror of launchDigitalFlow: with a digital lock it opens digital removal (TYPE
		 * DIGITAL), marks pattern as pending, and resumes after the result; with no lock it opens
		 * pattern setup.
		 */
		private void launchPatternFlow(Intent intent) {
			if (KeyguardFlags.isPasswordEnabled()) {
				LockStyle lockStyle = KeyguardFlags.getLockStyle();
				if (lockStyle == LockStyle.DIGITAL) {
					intent.putExtra("TYPE", "DIGITAL");
					startActivityForResult(intent, 1);
					pendingRequestType = 2;
				}
				
			} else {
				intent.putExtra("TYPE", "PATTERN");
				startActivityForResult(intent, 2);
			}
			
		}
		
		/**
		 * The assignment inside the condition both caches the flag and chooses the branch. If the
		 * style is neither DIGITAL nor PATTERN, "none" is unchecked and the other two boxes keep
		 * their state.
		 */
		private void updateCheckedState() {
			if (passwordEnabled = KeyguardFlags.isPasswordEnabled()) {
				noPasswordPref.setChecked(false);
				LockStyle lockStyle = KeyguardFlags.getLockStyle();
				switch (lockStyle) {
				case DIGITAL:
					numberPasswordPref.setChecked(true);
					patternPasswordPref.setChecked(false);
					break;
					
				case PATTERN:
					patternPasswordPref.setChecked(true);
					numberPasswordPref.setChecked(false);
					break;

				default:
					break;
				}
			} else {
				noPasswordPref.setChecked(true);
				numberPasswordPref.setChecked(false);
				patternPasswordPref.setChecked(false);
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.d("jdoe", "onActivityResult");
			// Result 1 is what the verification and removal screens set after clearing the lock; a
			// cancelled screen returns without it, so no follow-up starts.
			if (resultCode == 1) {
				Intent intent = new Intent(getActivity(), KeyguardSettingPasswordActivity.class);
				// A follow-up launchDigitalFlow or launchPatternFlow takes its no-lock branch if
				// KeyguardFlags now reports the password off, which leads to the setup screen.
				switch (pendingRequestType) {
				case 1:
					launchDigitalFlow(intent);
					break;
					
				case 2:
					launchPatternFlow(intent);
					break;
	
				default:
					break;
				}
			}
			
			updateCheckedState();
		}
		
		/**
		 * Persists the mode's numeric value, then refreshes the summary from that same value.
		 */
		private void setEmergencyMode(EmergencyMode mode) {
			PreferencesManager.getInstance().setKeyguardEmergencyType(mode.value);
			updateEmergencySummary(mode.value);
		}
		
		private void showEmergencyDialog() {
			CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(getActivity());
			dialogBuilder.setTitle(R.string.keyguard_emergency_title);
			// A stored value of 0 (NONE) gives index -1, which shows the dialog with no item
			// selected.
			dialogBuilder.setSingleChoiceItems(
					R.array.keyguard_emergency_settings, 
					getEmergencyMode().value - 1, 
					emergencyDialogListener);
			dialogBuilder.setNegativeButton(R.string.cancel, null);
			dialogBuilder.show();
		}
		
		/**
		 * Indexes values() by the stored number, which works because each constant's value equals
		 * its position; NONE leaves the summary as it was.
		 */
		private void updateEmergencySummary(int mode) {
			switch (EmergencyMode.values()[mode]) {
			case NO_EMERGENCY:
				emergencyPref.setSummary(R.string.keyguard_emergency_none);
				break;
				
			case HOLD_BACK_KEY_TEN_SEC:
				emergencyPref.setSummary(R.string.keyguard_emergency_hold_back);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Pattern screen used both to set a new pattern and to verify the current one before removing
	 * it.
	 */
	@SuppressLint("ValidFragment")
	public static class PatternFragment extends Fragment {
		/**
		 * Must be assigned before the fragment is committed, because onCreate reads it.
		 */
		public KeyguardPatternLockView.PatternLockType patternLockType; 
		private View contentView;
		private TextView cancelButton;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			final KeyguardPatternLockView patternLockView = 
					(KeyguardPatternLockView)inflater.inflate(R.layout.keyguard_password_pattern_setting, null);
			// The type set on the line after this overrides SETTING, so the field decides which
			// mode the view runs in.
			patternLockView.setPatternLockType(KeyguardPatternLockView.PatternLockType.SETTING);
			contentView = patternLockView;
			
			patternLockView.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyguard_pattern_setting_bg));
			
			patternLockView.setPatternLockType(patternLockType);
			
			contentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.keyguard_pattern_setting_bg));
			cancelButton = (TextView)contentView.findViewById(R.id.keyguard_cancel);
			cancelButton.setTextColor(getResources().getColor(R.color.white));
			((TextView)contentView.findViewById(R.id.keyguard_settings_tip)).setTextColor(getResources().getColor(R.color.white));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			
			// Setting success closes the screen with no result code, so the settings list only
			// refreshes its checkboxes.
			patternLockView.setSettingsCallback(new KeyguardPatternLockView.SettingsCallback() {
				@Override
				public void onSuccess() {
					Toast.makeText(getActivity(), 
							getResources().getString(R.string.keyguard_password_set), Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}

				@Override
				public void onFailure() {
					Toast.makeText(getActivity(), 
							getResources().getString(R.string.keyguard_pattern_mismatch), Toast.LENGTH_LONG).show();
				}
			});
			// Passing verification always removes the lock. When setLockStyle succeeds, the stored
			// password is also cleared before result 1 reports that the lock is gone.
			patternLockView.setVerificationCallback(new KeyguardPatternLockView.VerificationCallback() {
				
				@Override
				public void onFailure() {
					Toast.makeText(getActivity(), 
							getResources().getString(R.string.keyguard_pattern_wrong), Toast.LENGTH_SHORT).show();
					// Clears the wrong pattern so the user can try again without leaving the
					// screen.
					patternLockView.reset();
				}
				
				@Override
				public void onSuccess() {
					if (KeyguardFlags.setLockStyle(getActivity(), LockStyle.NONE)) {
						PreferencesManager pm = PreferencesManager.getInstance();
				        if (pm != null) {
				            pm.setKeyguardPassword(null);
				        }
					}
					Toast.makeText(getActivity(), 
							getResources().getString(R.string.keyguard_pattern_verified), Toast.LENGTH_SHORT).show();
					getActivity().setResult(1);
					getActivity().finish();
				}
			});
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return contentView;
		}
	}
	
	/**
	 * Digital entry screen that saves a new password and switches the lock style to DIGITAL.
	 */
	@SuppressLint("ValidFragment")
	public static class DigitalPasswordSettingFragment extends Fragment {
		private KeyguardViewPasswordSetting passwordView;
		private TextView hintView;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.keyguard_password_digital_setting, container, false);
		}
		
		/**
		 * The views are looked up through the activity here because the fragment's layout is
		 * attached by this point in the lifecycle.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			hintView = (TextView)getActivity().findViewById(R.id.keyguard_password_hint);
			passwordView = (KeyguardViewPasswordSetting)getActivity().findViewById(R.id.keyguard_password_setting);
			hintView.setVisibility(View.GONE);
			
			passwordView.setKeyguardPasswordConfig(new KeyguardViewPasswordSetting.PasswordConfigCallback() {
				@Override
				public void onPasswordConfirmed() {
					// The lock style changes only if saving the password succeeded, so a failed
					// save leaves the previous style in place.
					boolean success = KeyguardFlags.setPassword(getActivity(), passwordView.getPasswordString());
					if (success) {
						KeyguardFlags.setLockStyle(getActivity(), LockStyle.DIGITAL);
					}
					
					if (success) {
						Toast.makeText(getActivity(), getResources().getString(R.string.keyguard_password_set), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.keyguard_password_save_failed), Toast.LENGTH_SHORT).show();
					}
					getActivity().finish();
					
				}

				@Override
				public void onCancel() {
					// Cancel on the first entry closes the screen, while cancel during
					// confirmation restarts entry.
					if (passwordView.isFirstStep()) {
						getActivity().finish();
					} else {
						passwordView.resetPassword();
					}
				}

				// Enables the confirmation step that onCancel tests with isFirstStep.
				@Override
				public boolean allowsConfirmStep() {
					return true;
				}
			});
			
		}
	}
	
	/**
	 * Digital screen that checks the current password and then removes the lock.
	 */
	@SuppressLint("ValidFragment")
	public static class DigitalPasswordRemovalFragment extends Fragment {
		private KeyguardViewPasswordSetting passwordView;
		private TextView hintView;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.keyguard_password_digital_setting, container, false);
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			hintView = (TextView)getActivity().findViewById(R.id.keyguard_password_hint);
			passwordView = (KeyguardViewPasswordSetting)getActivity().findViewById(R.id.keyguard_password_setting);
			hintView.setText(R.string.keyguard_password_turn_off);
			hintView.setVisibility(View.GONE);
			
			passwordView.setKeyguardPasswordConfig(new KeyguardViewPasswordSetting.PasswordConfigCallback() {
				@Override
				public void onPasswordConfirmed() {
					// The password is cleared only if the style change to NONE succeeded.
					boolean success = KeyguardFlags.setLockStyle(getActivity(), LockStyle.NONE);
					if (success) {
						PreferencesManager pm = PreferencesManager.getInstance();
				        if (pm != null) {
				            pm.setKeyguardPassword(null);
				        }
					}
					if (success) {
						Toast.makeText(getActivity(), getResources().getString(R.string.keyguard_password_removed), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.keyguard_password_remove_failed), Toast.LENGTH_SHORT).show();
					}
					// Result 1 is set whether or not removal succeeded, so the settings list moves
					// on to any pending setup either way.
					getActivity().setResult(1);
					getActivity().finish();
				}

				@Override
				public void onCancel() {
					getActivity().finish();
				}

				@Override
				public boolean allowsConfirmStep() {
					return false;
				}
			});
		}
	}
	
	/**
	 * Sets up the shared header, then chooses the body fragment from the TYPE extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setImmersiveWindow(this);
		setContentView(R.layout.activity_keyguard_settings);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.keyguard_password_title);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Fragment fragment = null;
		String action = getIntent().getStringExtra("TYPE");
		// TYPE NONE with no password set leaves fragment null, so only the header is shown.
		if ("NONE".equals(action)) {
			titleView.setText(R.string.keyguard_password_turn_off);
			if (KeyguardFlags.isPasswordEnabled()) {
				if (KeyguardFlags.getLockStyle() == LockStyle.DIGITAL) {
					fragment = new DigitalPasswordRemovalFragment();
				} else {
					fragment = new PatternFragment();
					((PatternFragment)fragment).patternLockType = KeyguardPatternLockView.PatternLockType.VERIFICATION;
				}
				
			}
			
		} else if ("DIGITAL".equals(action)) {
			titleView.setText(R.string.keyguard_password_digital);
			// When a password exists, the DIGITAL path shows removal for a digital lock and
			// pattern verification for any other style.
			if (KeyguardFlags.isPasswordEnabled()) {
				if (KeyguardFlags.getLockStyle() == LockStyle.DIGITAL) {
					fragment = new DigitalPasswordRemovalFragment();
				} else {
					fragment = new PatternFragment();
					((PatternFragment)fragment).patternLockType = KeyguardPatternLockView.PatternLockType.VERIFICATION;
				}
				
			} else {
				fragment = new DigitalPasswordSettingFragment();
			}
			
		} else if ("PATTERN".equals(action)) {
			// PATTERN with a pattern already set verifies it, and with another style set opens
			// digital setup.
			if (KeyguardFlags.isPasswordEnabled()) {
				if (KeyguardFlags.getLockStyle() == LockStyle.PATTERN) {
					fragment = new PatternFragment();
					((PatternFragment)fragment).patternLockType = KeyguardPatternLockView.PatternLockType.VERIFICATION;
				} else {
					fragment = new DigitalPasswordSettingFragment();
				}
				
			} else {
				fragment = new PatternFragment();
				((PatternFragment)fragment).patternLockType = KeyguardPatternLockView.PatternLockType.SETTING;
			}
			
		} else {
			// With no TYPE extra this is the settings list entry point.
			fragment = new PasswordSettingsFragment();
		}
		
		if (fragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The class's simple name is used as the fragment tag.
			transaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
			transaction.commit();
		}
	}
	
	/**
	 * The stored number is used directly as an index into values(), so a value outside 0 to 2
	 * throws.
	 */
	public static EmergencyMode getEmergencyMode() {
		int type = PreferencesManager.getInstance().getKeyguardEmergencyType();
		return EmergencyMode.values()[type];
	}
	
	/**
	 * Each constant's value equals its ordinal, and the lookups here rely on that. NONE (0) also
	 * means no item is preselected in the emergency dialog.
	 */
	public enum EmergencyMode {
		NONE(0), NO_EMERGENCY(1), HOLD_BACK_KEY_TEN_SEC(2);
		
		private int value;
		
		private EmergencyMode(int value) {
			this.value = value;
		}
		
	}
}
