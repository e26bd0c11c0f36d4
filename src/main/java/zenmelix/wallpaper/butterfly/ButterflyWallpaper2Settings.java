/*
 * Builds, in code, the settings screen for the butterfly wallpaper, storing every value under the
 * shared-preferences name "butterflysettings": lists for count, shape and speed, a nested screen
 * of thirteen checkboxes keyed f1 to f13, background choices, and a group of store links. Two
 * clicks start child activities: the butterfly-type screen launches AlertButterflyDialog, and the
 * gallery entry launches an image picker. onActivityResult handles both results. It copies the
 * dialog's choices from static AppModel fields into the checkboxes, or stores the picked image's
 * URI as text under photo_path. The default-background list and the photo path each clear the
 * other when used.
 */
package zenmelix.wallpaper.butterfly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class ButterflyWallpaper2Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    
    PreferenceScreen root;
    ListPreference listType;
    /**
     * listPrefBack, editTextPref and intentButterflyType are kept as fields because the click
     * listeners and onActivityResult act on them after the hierarchy is built.
     */
    EditTextPreference editTextPref;
    ListPreference listPrefBack;
    PreferenceScreen intentButterflyType;
    Intent intent;
    /**
     * The checkboxes keyed f1 to f13 on the nested type screen; onActivityResult rewrites all
     * thirteen together after a confirmed dialog.
     */
    CheckBoxPreference typeButterly1;
    CheckBoxPreference typeButterly2;
    CheckBoxPreference typeButterly3;
    CheckBoxPreference typeButterly4;
    CheckBoxPreference typeButterly5;
    CheckBoxPreference typeButterly6;
    CheckBoxPreference typeButterly7;
    CheckBoxPreference typeButterly8;
    CheckBoxPreference typeButterly9;
    CheckBoxPreference typeButterly10;
    CheckBoxPreference typeButterly11;
    CheckBoxPreference typeButterly12;
    CheckBoxPreference typeButterly13;
    
    /**
     * Request code for the gallery picker; in onActivityResult it breaks straight to the URI
     * handling.
     */
    private static final int PICK_IMAGE = 10;
    private static final int OPTION_PICK_IMAGE = 20;
    /**
     * Request code for AlertButterflyDialog; its choices are read from AppModel rather than from
     * the returned Intent.
     */
    private static final int BUTTERFLY_TYPE = 40;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The name must be set before the hierarchy is built so that every preference below
        // persists into this file rather than the default shared preferences.
        getPreferenceManager().setSharedPreferencesName("butterflysettings");
        setPreferenceScreen(createPreferenceHierarchy());
        // This registration is paired with the unregister call in onDestroy.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    
    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        root = getPreferenceManager().createPreferenceScreen(this);

        // Dialog based preferences
        PreferenceCategory dialogBasedPrefCat = new PreferenceCategory(this);
        dialogBasedPrefCat.setTitle(R.string.dialog_based_preferences);
        root.addPreference(dialogBasedPrefCat);

        ListPreference listPrefNum = new ListPreference(this);
        listPrefNum.setEntries(R.array.num_entries_list_preference);
        listPrefNum.setEntryValues(R.array.num_entryvalues_list_preference);
        listPrefNum.setDialogTitle(R.string.num_title_list_preference);
        listPrefNum.setKey("num_list_preference");
        listPrefNum.setTitle(R.string.num_title_list_preference);
        listPrefNum.setSummary(R.string.num_summary_list_preference);
        // Like the other list preferences here, this one stores the chosen entry value as a
        // string, and its default applies when the key has no stored value yet.
        listPrefNum.setDefaultValue("5");
        dialogBasedPrefCat.addPreference(listPrefNum);
        
        // Nested screen: the checkboxes added below appear only inside it, and clicking it also
        // triggers the listener registered further down.
        intentButterflyType = getPreferenceManager().createPreferenceScreen(this);
        intentButterflyType.setKey("type_butterfly");
        intentButterflyType.setTitle("Choose Butterflies Type");
        dialogBasedPrefCat.addPreference(intentButterflyType);
        
        typeButterly1=new CheckBoxPreference(this);
        typeButterly1.setKey("f1");
        typeButterly1.setWidgetLayoutResource(R.layout.check1);
        intentButterflyType.addPreference(typeButterly1);
        
        typeButterly2=new CheckBoxPreference(this);
        typeButterly2.setKey("f2");
        typeButterly2.setWidgetLayoutResource(R.layout.check2);
        intentButterflyType.addPreference(typeButterly2);

        typeButterly3=new CheckBoxPreference(this);
        typeButterly3.setKey("f3");
        typeButterly3.setWidgetLayoutResource(R.layout.check3);
        intentButterflyType.addPreference(typeButterly3);
        
        typeButterly4=new CheckBoxPreference(this);
        typeButterly4.setKey("f4");
        typeButterly4.setWidgetLayoutResource(R.layout.check4);
        intentButterflyType.addPreference(typeButterly4);
        
        typeButterly5=new CheckBoxPreference(this);
        typeButterly5.setKey("f5");
        typeButterly5.setWidgetLayoutResource(R.layout.check5);
        intentButterflyType.addPreference(typeButterly5);
        
        typeButterly6=new CheckBoxPreference(this);
        typeButterly6.setKey("f6");
        typeButterly6.setWidgetLayoutResource(R.layout.check6);
        intentButterflyType.addPreference(typeButterly6);
        
        typeButterly7=new CheckBoxPreference(this);
        typeButterly7.setKey("f7");
        typeButterly7.setWidgetLayoutResource(R.layout.check7);
        intentButterflyType.addPreference(typeButterly7);
        
        typeButterly8=new CheckBoxPreference(this);
        typeButterly8.setKey("f8");
        typeButterly8.setWidgetLayoutResource(R.layout.check8);
        intentButterflyType.addPreference(typeButterly8);
        
        typeButterly9=new CheckBoxPreference(this);
        typeButterly9.setKey("f9");
        typeButterly9.setWidgetLayoutResource(R.layout.check9);
        intentButterflyType.addPreference(typeButterly9);
        
        typeButterly10=new CheckBoxPreference(this);
        typeButterly10.setKey("f10");
        typeButterly10.setWidgetLayoutResource(R.layout.check10);
        intentButterflyType.addPreference(typeButterly10);
        
        typeButterly11=new CheckBoxPreference(this);
        typeButterly11.setKey("f11");
        typeButterly11.setWidgetLayoutResource(R.layout.check11);
        intentButterflyType.addPreference(typeButterly11);
       
        typeButterly12=new CheckBoxPreference(this);
        typeButterly12.setKey("f12");
        typeButterly12.setWidgetLayoutResource(R.layout.check12);
        intentButterflyType.addPreference(typeButterly12);
        
        // f13 has no matching AppModel flag; onActivityResult checks it on every confirmed return
        // from the dialog.
        typeButterly13=new CheckBoxPreference(this);
        typeButterly13.setKey("f13");
        typeButterly13.setWidgetLayoutResource(R.layout.check12);
        intentButterflyType.addPreference(typeButterly13);
        
        intentButterflyType.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        // A click both opens this screen's own sub-screen dialog and starts AlertButterflyDialog;
        // onActivityResult cancels the sub-screen dialog once the activity returns.
        public boolean onPreferenceClick(Preference preference) {           
                Intent inte = new Intent(ButterflyWallpaper2Settings.this, AlertButterflyDialog.class);
                startActivityForResult(inte, BUTTERFLY_TYPE);
            // Returning false leaves the click unconsumed, so the preference's normal click
            // handling continues.
            return false;
         }
        });        
        
        ListPreference listPref = new ListPreference(this);
        listPref.setEntries(R.array.cube2_shapenames);
        listPref.setEntryValues(R.array.cube2_shapeprefix);
        listPref.setDialogTitle(R.string.dialog_title_list_preference);
        listPref.setKey("cube2_shape");
        listPref.setTitle(R.string.dialog_title_list_preference);
        listPref.setSummary(R.string.cube2_settings_summary);
        listPref.setDefaultValue("140");
        dialogBasedPrefCat.addPreference(listPref);
        
        ListPreference listPrefSpeed = new ListPreference(this);
        listPrefSpeed.setEntries(R.array.speed_entries_list_preference);
        listPrefSpeed.setEntryValues(R.array.speed_entryvalues_list_preference);
        listPrefSpeed.setDialogTitle(R.string.speed_title_list_preference);
        listPrefSpeed.setKey("speed_list_preference");
        listPrefSpeed.setTitle(R.string.speed_title_list_preference);
        listPrefSpeed.setSummary(R.string.speed_summary_list_preference);
        listPrefSpeed.setDefaultValue("N");
        dialogBasedPrefCat.addPreference(listPrefSpeed);
        
        // Background preferences
        PreferenceCategory dialogBasedPrefBack = new PreferenceCategory(this);
        dialogBasedPrefBack.setTitle(R.string.dialog_based_back_preferences);
        root.addPreference(dialogBasedPrefBack);

        listPrefBack = new ListPreference(this);
        listPrefBack.setEntries(R.array.back_entries_list_preference);
        listPrefBack.setEntryValues(R.array.back_entryvalues_list_preference);
        listPrefBack.setDialogTitle("Default Background");
        listPrefBack.setKey("back_list_preference");
        listPrefBack.setTitle("Default Background");
        listPrefBack.setSummary("Set the default background");
        listPrefBack.setDefaultValue("sfondo1");
        listPrefBack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {
         	// Opening the default-background list empties photo_path, so the two background
         	// sources are not both set at once.
         	editTextPref.setText("");
            return false;
         }
        });
        dialogBasedPrefBack.addPreference(listPrefBack);
        
        editTextPref = new EditTextPreference(this);
        editTextPref.setDialogTitle("Backgroud photo");
        editTextPref.setKey("photo_path");
        editTextPref.setTitle("Gallery Background");
        editTextPref.setSummary("Set a custom background from your gallery");
        editTextPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        public boolean onPreferenceClick(Preference preference) {
                 // Starts the image picker. The EditTextPreference also opens its own text dialog
                 // on this click, and onActivityResult cancels that dialog after a successful
                 // pick.
                 Intent inte = new Intent(Intent.ACTION_GET_CONTENT);
                inte.setType("image/*");
                startActivityForResult(inte, PICK_IMAGE);
                // Clears the default background as soon as the picker starts, mirroring the
                // listener on listPrefBack.
                listPrefBack.setValue("");
            return false;
         }
        });

        dialogBasedPrefBack.addPreference(editTextPref);

        // No default value is set, so opt_Foto has no stored value until the user picks an entry.
        ListPreference listPrefOptFoto = new ListPreference(this);
        listPrefOptFoto.setEntries(R.array.optFotoString_text);
        listPrefOptFoto.setEntryValues(R.array.optFotoString_values);
        listPrefOptFoto.setDialogTitle("How to fit");
        listPrefOptFoto.setKey("opt_Foto");
        listPrefOptFoto.setTitle("How to fit");
        listPrefOptFoto.setSummary("Set how to fit your custom background on the screen");
        dialogBasedPrefBack.addPreference(listPrefOptFoto);

        // Launch preferences
        PreferenceCategory launchPrefCat = new PreferenceCategory(this);
        launchPrefCat.setTitle("Other Sample Studio Live Wallpaper");
        root.addPreference(launchPrefCat);

        // Launch intent
        PreferenceScreen intentSize = getPreferenceManager().createPreferenceScreen(this);
        intentSize.setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+ "zenmelix.wallpaper.shamrock")));
        intentSize.setTitle("Shamrock");
        intentSize.setSummary("Shamrock Live Wallpaper (Free)");
        launchPrefCat.addPreference(intentSize);

        // Launch intent
        PreferenceScreen intentSize2 = getPreferenceManager().createPreferenceScreen(this);
        intentSize2.setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+ "zenmelix.wallpaper.bubbleslite")));
        intentSize2.setTitle("Nicky Bubbles Lite");
        intentSize2.setSummary("Nicky Bubbles Live Wallpaper Lite (Free)");
        launchPrefCat.addPreference(intentSize2);
        
        PreferenceScreen intentSize3 = getPreferenceManager().createPreferenceScreen(this);
        intentSize3.setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+ "zenmelix.wallpaper.bubbles")));
        intentSize3.setTitle("Nicky Bubbles");
        intentSize3.setSummary("Nicky Bubbles Live Wallpaper");
        launchPrefCat.addPreference(intentSize3);
        
        
        PreferenceScreen intentSize4 = getPreferenceManager().createPreferenceScreen(this);
        intentSize4.setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+ "zenmelix.wallpaper.beerpro")));
        intentSize4.setTitle("Frankie Beer");
        intentSize4.setSummary("Frankie Beer Live Wallpaper");
      launchPrefCat.addPreference(intentSize4);
      
      
      PreferenceScreen intentSize5 = getPreferenceManager().createPreferenceScreen(this);
      intentSize5.setIntent(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id="+ "zenmelix.wallpaper.fullmoon")));
      intentSize5.setTitle("Make a Wish");
      intentSize5.setSummary("Make a Wish Live Wallpaper");
    launchPrefCat.addPreference(intentSize5);

        return root;
    }

    
    @Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		Uri selectedImage;
        // PICK_IMAGE does nothing inside the switch; its work is done by the RESULT_OK check after
        // the switch.
        switch (reqCode) {
        case PICK_IMAGE:
            break;	            
        case BUTTERFLY_TYPE:
            // Copy the butterfly types chosen in the dialog into the checkboxes
            if (AppModel.buttonOk == 111) {
            	// AppModel.finito stays false while f1 to f12 are rewritten and is set true just
            	// before f13 is checked, so f13 is the only key written after the flag turns true.
            	AppModel.finito = false;
            	// Clearing first means a type turned off in the dialog ends up unchecked, because
            	// setChecked(true) below is called only for flags that are set. Each setChecked
            	// also persists its key.
            	this.setAllFalse();
	            if(AppModel.f1) typeButterly1.setChecked(true);
	            if(AppModel.f2) typeButterly2.setChecked(true);
	            if(AppModel.f3) typeButterly3.setChecked(true);
	            if(AppModel.f4) typeButterly4.setChecked(true);
	            if(AppModel.f5) typeButterly5.setChecked(true);
	            if(AppModel.f6) typeButterly6.setChecked(true);
	            if(AppModel.f7) typeButterly7.setChecked(true);
	            if(AppModel.f8) typeButterly8.setChecked(true);
	            if(AppModel.f9) typeButterly9.setChecked(true);
	            if(AppModel.f10) typeButterly10.setChecked(true);
	            if(AppModel.f11) typeButterly11.setChecked(true);
	            if(AppModel.f12) typeButterly12.setChecked(true);
	            AppModel.finito = true;
	            // f13 is checked on every confirmed return, whatever the AppModel flags hold.
	            typeButterly13.setChecked(true);
	            // Closes the nested-screen dialog opened by the same click that launched
	            // AlertButterflyDialog.
	            intentButterflyType.getDialog().cancel();
			}else{
		        intentButterflyType.getDialog().cancel();
		    }
            break;
        // Any other request code returns here without touching preferences.
        default:
            return;
        }
        if (resultCode == RESULT_OK) {
            selectedImage = data.getData();
            editTextPref.setText(selectedImage.getScheme()+"://"+selectedImage.getAuthority()+selectedImage.getPath());
            // Closes the photo_path text dialog opened by the click, then clears the default
            // background so that only the picked image is set.
            editTextPref.getDialog().cancel();
            listPrefBack.setValue("");
        }
	}
    
    /**
     * Unchecks all thirteen type checkboxes, persisting false for f1 to f13.
     */
    private void setAllFalse(){
    	typeButterly1.setChecked(false);
        typeButterly2.setChecked(false);
        typeButterly3.setChecked(false);
        typeButterly4.setChecked(false);
        typeButterly5.setChecked(false);
        typeButterly6.setChecked(false);
        typeButterly7.setChecked(false);
        typeButterly8.setChecked(false);
        typeButterly9.setChecked(false);
        typeButterly10.setChecked(false);
        typeButterly11.setChecked(false);
        typeButterly12.setChecked(false);
        typeButterly13.setChecked(false);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    
	@Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the preferences object no longer holds this
        // activity as a listener.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

	/**
	 * Called for changes to butterflysettings, including the setChecked and setText writes above,
	 * but acts on none of them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
}
