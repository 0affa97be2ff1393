/*
 * Screens extend this class, call createDrawer with their own key, set up the nav bar through the
 * setNavBar methods, and wrap network calls such as estimateTrip in showProgress and hideProgress.
 * onResume registers the screen in AppContextHolder and turns tracking on, onPause turns it off,
 * and onDestroy closes the progress dialog and unregisters. Recent places, the company location,
 * the list flags and the fare estimation setting are kept in AppPreferences, so every screen reads
 * the same values. Drawer navigation finishes the current screen, so drawer screens replace one
 * another instead of piling up.
 */
package com.prisania.easiwaycorp.android.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.prisania.easiway.ewsharedlibrary.Models.CarTypeModel;
import com.prisania.easiway.ewsharedlibrary.Models.InvoiceModel;
import com.prisania.easiway.ewsharedlibrary.Models.LocationInfoModel;
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripBookedTime;
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripEstimationInfo;
import com.prisania.easiway.ewsharedlibrary.Models.Params.TripEstimationParam;
import com.prisania.easiway.ewsharedlibrary.Models.PaymentMethodModel;
import com.prisania.easiway.ewsharedlibrary.Models.PickupWarningModel;
import com.prisania.easiway.ewsharedlibrary.Models.Responses.TripEstimationResponse;
import com.prisania.easiway.ewsharedlibrary.Models.TripModel;
import com.prisania.easiway.ewsharedlibrary.constants.DateUtils;
import com.prisania.easiway.ewsharedlibrary.constants.LocaleUtils;
import com.prisania.easiwaycommon.Networks.ApiClient;
import com.prisania.easiwaycommon.Utils.AppConstants;
import com.prisania.easiwaycommon.Utils.AppPreferences;
import com.prisania.easiwaycommon.Utils.CommonUtils;
import com.prisania.easiwaycommon.Utils.NavigationDrawer;
import com.prisania.easiwaycommon.Utils.PhoneFormatter;
import com.prisania.easiwaycommon.Utils.PrefKey;
import com.prisania.easiwaycorp.android.CommonAPI.Utils.AlertDialogHandler;
import com.prisania.easiwaycorp.android.CommonAPI.Utils.AppContextHolder;
import com.prisania.easiwaycorp.android.MyApplication;
import com.prisania.easiwaycorp.android.CommonAPI.UIs.ClaimActivity;
import com.prisania.easiwaycorp.android.CommonAPI.UIs.SearchActivity;
import com.prisania.easiwaycorp.android.R;
import com.prisania.easiwaycorp.android.Views.CustomViews.DividerDrawerItem;
import com.prisania.easiwaycorp.android.Views.CustomViews.SelectableDrawerItem;
import com.prisania.easiwaycorp.android.Views.dialogs.BankAccountDialog;
import com.prisania.easiwaycorp.android.Views.dialogs.RequestInvoiceDialog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.card.payment.CardIOActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: the nav bar (NavBarView, id navBar, whose buttons call
 * onNavBarLeftBtnPressed / onNavBarRightBtnPressed), the navigation drawer, the progress dialog,
 * transitions and the helpers the screens share. The view and format helpers come from
 * CommonUtils.
 */
public class BaseActivity extends AppCompatActivity implements CommonUtils {

    /**
     * SHOW means VISIBLE; HIDE means INVISIBLE for the icon buttons and GONE for the text buttons.
     */
    public enum DisplayState { SHOW, HIDE }

    // The screens read these request codes back in onActivityResult.
    protected static final int REQUEST_CARD_SCAN = 4;
    /**
     * Each request code must differ from any other a screen uses, because onActivityResult tells
     * results apart by the code alone.
     */
    protected static final int REQUEST_IMAGE_PICK = 10;

    /**
     * addRecentPlace keeps at most this many entries, dropping the oldest.
     */
    private static final int MAX_RECENT_PLACES = 10;

    // Drawer entries in order: the key a screen passes to createDrawer, the label and the item
    // identifier. The trip and history lists use their fromType as identifier, which is the type
    // setDrawerSelection receives. A divider follows the entries at DRAWER_GROUP_ENDS.
    private static final String[] DRAWER_KEYS = {"book", "reservation", "request", "history",
            "reimburseHistory", AppConstants.invoiceType, AppConstants.paymentKey, "customerCenter",
            "settings", "claim"};
    private static final int[] DRAWER_LABELS = {R.string.title_book, R.string.title_booking_list,
            R.string.title_requests, R.string.title_history, R.string.title_reimburse_history,
            R.string.title_invoice_receipt, R.string.title_payment, R.string.title_contact_us,
            R.string.title_profile, R.string.btn_send_claim};
    /**
     * Same order as DRAWER_KEYS: "request" at index 2 has id 4 and "history" at index 3 has id 3,
     * so ids do not follow position.
     */
    private static final int[] DRAWER_IDS = {1, 2, 4, 3, 7, 5, 6, 8, 9, 10};
    /**
     * Indexes into DRAWER_KEYS: dividers after "request" (2) and after the payment key (6) make
     * three groups of three, four and three entries.
     */
    private static final List<Integer> DRAWER_GROUP_ENDS = Arrays.asList(2, 6);

    /**
     * Both fields hold this, for use in lambdas and anonymous classes such as estimateTrip's
     * Callback, where this would name the Callback.
     */
    public final Context context = this;
    public final BaseActivity activityContext = this;
    /**
     * One Gson per screen reads and writes the recent places and the company location.
     */
    public final Gson gson = new Gson();
    /**
     * Null until createDrawer runs; openDrawer and setDrawerSelection do nothing before that.
     */
    @Nullable
    public Drawer drawer = null;

    /**
     * While false, back shows a hint and arms itself; the next back leaves the screen.
     */
    public boolean backPressArmed = true;

    /**
     * Created by the first showProgress and reused for the life of the screen.
     */
    private ProgressDialog progressDialog = null;
    /**
     * navBarTitle, navBarTitleResourceId and navBarRightIcon keep the last values set, even when
     * the layout has no nav bar, so the getters still return them.
     */
    private String navBarTitle = null;
    private int navBarTitleResourceId = 0;
    private int navBarRightIcon = 0;

    /**
     * Throws ClassCastException if the application object is not a MyApplication.
     */
    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push handling shows its dialogs over the screen in front.
        AppContextHolder.activityContext = this;
        MyApplication.Companion.enableTracking();
    }

    @Override
    protected void onPause() {
        MyApplication.Companion.disableTracking();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window when the screen is
        // destroyed.
        hideProgress();
        // The holder is cleared only while it still points here: the next screen's onResume
        // usually runs before this onDestroy, and its entry must not be undone.
        if (AppContextHolder.activityContext == this) {
            AppContextHolder.activityContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a screen calls disarmBackPress; the first back shows the toast and re-arms, and
        // the second reaches super.onBackPressed.
        if (!backPressArmed) {
            backPressArmed = true;
            Toast.makeText(this, getStringSafe(R.string.txt_press_back_again), Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    public void disarmBackPress() {
        backPressArmed = false;
    }

    /*
     * Nav bar
     */

    public void onNavBarLeftBtnPressed(View view) {
        // Going through onBackPressed lets subclass overrides and the disarmed state apply to the
        // nav bar's back button too.
        onBackPressed();
    }

    /**
     * Does nothing here; screens that show a right button override it.
     */
    public void onNavBarRightBtnPressed(View view) {
    }

    public void setNavBarLeftButton(DisplayState state) {
        // INVISIBLE keeps the icon button's space in the layout, while the text buttons below use
        // GONE and give their space up.
        setNavBarViewState(R.id.navBarLeftBtn, state, View.INVISIBLE);
    }

    public void setNavBarRightButton(DisplayState state) {
        setNavBarViewState(R.id.navBarRightBtn, state, View.INVISIBLE);
    }

    public void setNavBarLeftTextButton(DisplayState state) {
        setNavBarViewState(R.id.navBarLeftTextBtn, state, View.GONE);
    }

    public void setNavBarRightTextButton(DisplayState state) {
        setNavBarViewState(R.id.navBarRightTextBtn, state, View.GONE);
    }

    public void setNavBarTextButtons(DisplayState state) {
        setNavBarLeftTextButton(state);
        setNavBarRightTextButton(state);
    }

    /**
     * Shows or hides all four nav bar buttons; the title stays.
     */
    public void setNavBarDisplay(DisplayState state) {
        setNavBarLeftButton(state);
        setNavBarRightButton(state);
        setNavBarTextButtons(state);
    }

    public void setNavBarLeftIcon(@DrawableRes int icon) {
        // A layout without the nav bar gives null, and then the call does nothing.
        ImageButton button = findViewById(R.id.navBarLeftBtn);
        if (button != null) {
            button.setImageResource(icon);
        }
    }

    public void setNavBarRightIcon(@DrawableRes int icon) {
        // Stored first, so getNavBarRightIcon answers even when there is no button.
        navBarRightIcon = icon;
        ImageButton button = findViewById(R.id.navBarRightBtn);
        if (button != null) {
            button.setImageResource(icon);
        }
    }

    public int getNavBarRightIcon() {
        return navBarRightIcon;
    }

    public void setNavBarTitleRes(@StringRes int title) {
        // The id is kept for getNavBarTitleResourceId, and getStringSafe turns a missing resource
        // into an empty title.
        navBarTitleResourceId = title;
        setNavBarTitle(getStringSafe(title));
    }

    public void setNavBarTitleResourceId(@StringRes int title) {
        // setNavBarTitleResourceId and setNavBarTitle(int) both forward to setNavBarTitleRes.
        setNavBarTitleRes(title);
    }

    public int getNavBarTitleResourceId() {
        return navBarTitleResourceId;
    }

    public void setNavBarTitle(@StringRes int title) {
        setNavBarTitleRes(title);
    }

    public void setNavBarTitle(String title) {
        // Stored before the lookup, so getNavBarTitle returns it even without a title view.
        navBarTitle = title;
        TextView titleView = findViewById(R.id.navBarTitleTV);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public String getNavBarTitle() {
        return navBarTitle;
    }

    public void setNavBarRightText(@StringRes int text) {
        Button button = findViewById(R.id.navBarRightTextBtn);
        if (button != null) {
            button.setText(text);
        }
    }

    public void showCloseNavBar() {
        setNavBarRightIcon(R.drawable.btn_close_n);
        setNavBarRightButton(DisplayState.SHOW);
    }

    public void hideNavBarLeft() {
        setNavBarLeftButton(DisplayState.HIDE);
    }

    public void showBackNavBar() {
        setNavBarLeftIcon(R.drawable.btn_back_n);
        setNavBarLeftButton(DisplayState.SHOW);
    }

    /**
     * Hides every button but the left one.
     */
    public void hideNavBarButtons() {
        // The left button is left alone, so back stays reachable.
        setNavBarRightButton(DisplayState.HIDE);
        setNavBarTextButtons(DisplayState.HIDE);
    }

    private void setNavBarViewState(int id, DisplayState state, int hiddenVisibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(state == DisplayState.SHOW ? View.VISIBLE : hiddenVisibility);
        }
    }

    /*
     * Drawer
     */

    /**
     * Builds the drawer; key names the entry of this screen, which is shown as selected. The
     * reservation and request entries are marked while their lists have content.
     */
    public void createDrawer(final String key) {
        List<IDrawerItem> items = new ArrayList<>();
        // Stays -1 when key matches no entry: nothing is shown selected, and every entry navigates
        // when tapped.
        long selected = -1;
        for (int i = 0; i < DRAWER_KEYS.length; i++) {
            SelectableDrawerItem item = new SelectableDrawerItem(this)
                    .withName(DRAWER_LABELS[i])
                    .withIdentifier(DRAWER_IDS[i]);
            items.add(item);
            // Example: key "history" at index 3 selects id 3.
            if (DRAWER_KEYS[i].equals(key)) {
                selected = DRAWER_IDS[i];
            }
            if (DRAWER_GROUP_ENDS.contains(i)) {
                items.add(new DividerDrawerItem());
            }
        }
        // A final copy for the click listener, which cannot capture the reassigned selected.
        final long current = selected;

        drawer = new NavigationDrawer()
                .withActivity(this)
                .addDrawerItems(items.toArray(new IDrawerItem[0]))
                .withSelectedItem(current)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // Tapping this screen's own entry starts nothing.
                    if (drawerItem.getIdentifier() != current) {
                        openDrawerEntry((int) drawerItem.getIdentifier());
                    }
                    // Returning false leaves the click unconsumed, so the drawer's own handling
                    // still runs.
                    return false;
                })
                .build();

        // These calls must follow build, since setDrawerSelection does nothing while drawer is
        // null; both flags read false when never stored.
        setDrawerSelection(AppConstants.secondOption, AppPreferences.getBoolean(PrefKey.reservationExist, false));
        // 4 is the request list's id, DRAWER_IDS[2].
        setDrawerSelection(4, AppPreferences.getBoolean(PrefKey.requestExist, false));
    }

    public void openDrawer() {
        if (drawer != null) {
            drawer.openDrawer();
        }
    }

    /**
     * Marks the entry of the list type (the fromType of TripListActivity or HistoryListActivity)
     * as having content or not.
     */
    public void setDrawerSelection(int type, boolean hasContent) {
        if (drawer == null) return;
        // Looks the item up by identifier, which is the list's fromType.
        IDrawerItem item = drawer.getDrawerItem(type);
        // A missing id gives null, and a divider is not a SelectableDrawerItem; both are skipped.
        if (item instanceof SelectableDrawerItem) {
            ((SelectableDrawerItem) item).setItemSelected(hasContent);
            // updateItem redraws the changed entry.
            drawer.updateItem(item);
        }
    }

    private void openDrawerEntry(int id) {
        switch (id) {
            case 1:
                switchTo(new Intent(this, NewTripActivity.class));
                break;
            case 2:
            case 4:
                // The id doubles as fromType, telling TripListActivity reservations (2) from
                // requests (4); 3 and 7 do the same for HistoryListActivity.
                switchTo(new Intent(this, TripListActivity.class).putExtra(AppConstants.fromTypeKey, id));
                break;
            case 3:
            case 7:
                switchTo(new Intent(this, HistoryListActivity.class).putExtra(AppConstants.fromTypeKey, id));
                break;
            case 5:
                switchTo(new Intent(this, InvoiceReceiptActivity.class));
                break;
            case 6:
                switchTo(new Intent(this, AddPaymentActivity.class));
                break;
            case 8:
                switchTo(new Intent(this, CustomerCenterActivity.class));
                break;
            case 9:
                // Settings opens over this screen and fades back to it.
                startActivity(new Intent(this, SettingActivity.class));
                applyFadeTransition();
                break;
            case 10:
                // The claim screen opens over this screen, sliding up, and this screen stays.
                startActivity(new Intent(this, ClaimActivity.class));
                applyUpTransition();
                break;
            default:
                break;
        }
    }

    /**
     * The drawer screens replace one another.
     */
    private void switchTo(Intent intent) {
        // finish comes after startActivity, and the transition after both, because
        // overridePendingTransition applies to the change just requested.
        startActivity(intent);
        finish();
        applyFadeTransition();
    }

    /*
     * Progress and dialogs
     */

    /**
     * One dialog per screen: calls while it is showing change nothing, and one hideProgress
     * closes it.
     */
    public void showProgress() {
        // Skipped on a finishing screen, whose window may already be going away.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so back cannot close it; only hideProgress does.
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when no dialog was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the handler's dialog; its buttons call onConfirm and onCancel. Only TITLE_OK shows the
     * title, and only the OK_CANCEL types a cancel button.
     */
    public void showDialog(Context context, final AlertDialogHandler handler) {
        AlertDialogHandler.AlertDialogType type = handler.getType();
        // The confirm button is always present and calls onConfirm; the dialog uses the given
        // context, which may differ from this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(handler.getMessage())
                .setCancelable(handler.isCancelable())
                .setPositiveButton(handler.getConfirmText(), (dialog, which) -> handler.onConfirm());
        if (type == AlertDialogHandler.AlertDialogType.TITLE_OK) {
            builder.setTitle(handler.getTitle());
        }
        // Both conditions are needed: NOTITLE_OK_CANCEL with isShowCancel false shows OK only.
        if (handler.isShowCancel() && (type == AlertDialogHandler.AlertDialogType.NOTITLE_OK_CANCEL
                || type == AlertDialogHandler.AlertDialogType.NEW_NOTITLE_OK_CANCEL)) {
            builder.setNegativeButton(handler.getCancelText(), (dialog, which) -> handler.onCancel());
        }
        builder.show();
    }

    /**
     * The company's bank account for paying invoices.
     */
    public void showBankAccountDialog() {
        new BankAccountDialog(this).show();
    }

    /**
     * Asks for an address and e-mails the invoice there.
     */
    public void showInvoiceDialog(InvoiceModel invoice) {
        new RequestInvoiceDialog(this, invoice).show();
    }

    /**
     * "" for a missing resource.
     */
    public String getStringSafe(@StringRes int resId) {
        try {
            // getString throws Resources.NotFoundException for an unknown id.
            return getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public String getFormattedString(@StringRes int resId, Object... args) {
        try {
            // args fill the format specifiers of the resource text, in order.
            return getString(resId, args);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /*
     * Transitions, called right after startActivity or finish
     */

    public void applyUpTransition() {
        overridePendingTransition(R.anim.activity_pull_in_up, R.anim.activity_there);
    }

    public void applyDownTransition() {
        overridePendingTransition(R.anim.activity_there, R.anim.activity_push_out_down);
    }

    public void applyFadeTransition() {
        overridePendingTransition(R.anim.popup_fade_in, R.anim.popup_fade_out);
    }

    public void applyRightTransition() {
        overridePendingTransition(R.anim.activity_pull_in_right, R.anim.activity_push_out_left);
    }

    public void applyLeftTransition() {
        overridePendingTransition(R.anim.activity_pull_in_left, R.anim.activity_push_out_right);
    }

    /**
     * Call after finish: the screen below stays in place while the closing one fades out.
     */
    public void closePopup() {
        overridePendingTransition(R.anim.activity_there, R.anim.popup_fade_out);
    }

    /*
     * Navigation
     */

    /**
     * Login replaces every screen of the task.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The country-code list; it returns "result" = "SUCCESS" and "code" under requestCode.
     */
    public void startSearchActivity(Context context, int requestCode) {
        // requestCode comes back unchanged in onActivityResult, so a screen can run several
        // searches and tell them apart.
        startActivityForResult(new Intent(context, SearchActivity.class), requestCode);
        applyUpTransition();
    }

    /**
     * Verifies the phone number of the form data carried by intent's extras.
     */
    public void startCertifyPhoneActivity(Context context, Intent intent) {
        // setClass keeps the caller's extras and changes the given Intent in place.
        intent.setClass(context, CertifyPhoneActivity.class);
        startActivity(intent);
        applyRightTransition();
    }

    /**
     * card.io asks for expiry and CVV too; the card comes back under REQUEST_CARD_SCAN.
     */
    public void startCardScan() {
        Intent intent = new Intent(this, CardIOActivity.class);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        startActivityForResult(intent, REQUEST_CARD_SCAN);
    }

    /**
     * The picked image's Uri comes back under REQUEST_IMAGE_PICK.
     */
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    /**
     * After a booking: the reservation list replaces this screen.
     */
    public void launchTripsAction() {
        Intent intent = new Intent(this, TripListActivity.class);
        // secondOption as fromType opens the reservation list, the same type that createDrawer
        // marks from reservationExist.
        intent.putExtra(AppConstants.fromTypeKey, AppConstants.secondOption);
        // CLEAR_TOP closes every screen above a TripListActivity already in the task, rather than
        // stacking a second list on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switchTo(intent);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used, so the keyboard still closes.
        IBinder token = focused != null ? focused.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        // getSystemService may return null, and then the call does nothing.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(token, 0);
        }
    }

    /*
     * User and preferences
     */

    /**
     * Tells the crash reporter who uses the app.
     */
    public void logUserInfo(String id, String email, String name) {
        // Null values are sent as empty strings.
        MyApplication.Companion.setUserInfo(id != null ? id : "", email != null ? email : "", name != null ? name : "");
    }

    /**
     * The company's own address (saved with the user) heads the recent places.
     */
    public void addCompanyLocationToRecent() {
        LocationInfoModel location = null;
        try {
            // Malformed JSON is logged and skipped, and a null result adds nothing.
            location = gson.fromJson(AppPreferences.getString(PrefKey.myCompanyLocation), LocationInfoModel.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (location != null) {
            addRecentPlace(location);
        }
    }

    /**
     * Newest first, at most MAX_RECENT_PLACES; a place already listed (same name and coordinates)
     * moves to the front.
     */
    public void addRecentPlace(LocationInfoModel place) {
        List<LocationInfoModel> places = new ArrayList<>();
        // The new place goes in first, so it is always the newest.
        places.add(place);
        for (LocationInfoModel recent : getRecentPlaces()) {
            // Coordinates must match exactly; String.valueOf lets a null name compare as "null"
            // without throwing.
            boolean samePlace = recent.getLatitude() == place.getLatitude()
                    && recent.getLongitude() == place.getLongitude()
                    && String.valueOf(recent.getName()).equals(String.valueOf(place.getName()));
            // Example: with ten stored and the place new, the first nine follow it and the oldest
            // is dropped; when the place is already stored, its old copy is skipped and the list
            // still holds ten.
            if (!samePlace && places.size() < MAX_RECENT_PLACES) {
                places.add(recent);
            }
        }
        // The whole list is written back as JSON, replacing the stored one.
        AppPreferences.setString(PrefKey.recentPlaces, gson.toJson(places));
    }

    /**
     * Empty when nothing is stored or the stored list cannot be read.
     */
    public LocationInfoModel[] getRecentPlaces() {
        try {
            // Gson gives null for empty input, which falls through to the empty array.
            LocationInfoModel[] places = gson.fromJson(AppPreferences.getString(PrefKey.recentPlaces), LocationInfoModel[].class);
            if (places != null) return places;
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return new LocationInfoModel[0];
    }

    /**
     * The user's saved cards; null when none are stored.
     */
    @Nullable
    public PaymentMethodModel[] getPaymentMethods() {
        return CommonUtils.CommonUtilsDefaults.INSTANCE.loadPaymentMethods(this);
    }

    /**
     * The company gets fare estimates (its fare_estimation_type is not 0).
     */
    public boolean hasFareEstimation() {
        // A missing setting reads as 0, giving false.
        return AppPreferences.INSTANCE.getInt(PrefKey.fareEstimationType, 0) != 0;
    }

    /**
     * The user's trips are run by easi6.
     */
    public boolean isManagedService() {
        return AppPreferences.getBoolean(PrefKey.easi6managed, false);
    }

    /**
     * Another name for isManagedService.
     */
    public boolean isEasi6Managed() {
        return isManagedService();
    }

    public boolean isValidPhoneNumber(String countryCode, String phoneNumber) {
        // An unparsable number gives null and so false; otherwise libphonenumber checks it against
        // its region's rules.
        Phonenumber.PhoneNumber parsed = PhoneFormatter.INSTANCE.parsePhoneNumber(this, countryCode, phoneNumber);
        return parsed != null && PhoneFormatter.INSTANCE.getPhoneUtil().isValidNumber(parsed);
    }

    /*
     * Booking
     */

    public String getPaymentErrorMessage(JSONObject error) {
        return getPaymentErrorMessage(error, false);
    }

    /**
     * The server's message for a failed payment (tripPayment) or a rejected card; without one, the
     * app's own message for that case.
     */
    public String getPaymentErrorMessage(JSONObject error, boolean tripPayment) {
        // Order: message, then error_description, then the app's own text. Example: {"message":"
        // ","error_description":"Card declined"} gives "Card declined", because a blank message
        // counts as empty.
        String message = jsonText(error, AppConstants.messageKey);
        if (message.isEmpty()) {
            message = jsonText(error, "error_description");
        }
        if (message.isEmpty()) {
            message = getStringSafe(tripPayment ? R.string.error_payment_fail : R.string.error_card_register);
        }
        return message;
    }

    private static String jsonText(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, so neither becomes the text "null";
        // other values come back as their string form, trimmed.
        return json.isNull(key) ? "" : json.optString(key).trim();
    }

    /**
     * The message when the pickup at isoTime is sooner than prepareHours from now (a negative
     * value counts as 0); null when the time can be booked or cannot be read.
     */
    @Nullable
    public String getReservationTimeError(String isoTime, int prepareHours) {
        Date pickup = DateUtils.parseDate(isoTime);
        // An unreadable time returns null, so callers treat it as no error.
        if (pickup == null) return null;
        // Example: prepareHours 3 gives 10,800,000 ms; a pickup two hours away is sooner, so the
        // message is formatted with 3.
        int hours = Math.max(prepareHours, 0);
        // The long literal makes the product long, so large hour counts cannot overflow int.
        if (pickup.getTime() < System.currentTimeMillis() + hours * 3600000L) {
            return getFormattedString(R.string.error_reservation_prepare_hours, hours);
        }
        return null;
    }

    /**
     * Asks the fares for a trip from the first location through the others. An hourly booking
     * (hourly) sends its hours and the cross-border choice to the hourly estimate. callback gets
     * the estimate; a failure only shows a message.
     */
    public void estimateTrip(TripBookedTime bookedTime, List<LocationInfoModel> locations, boolean crossBorder,
                             boolean hourly, final Function1<TripEstimationResponse, Unit> callback) {
        // An empty list returns at once: no progress, no request, no callback.
        if (locations.isEmpty()) return;
        // Index 0 is the origin. With three locations, two destinations follow; with one, the
        // array is empty and null is sent.
        LocationInfoModel[] destinations = locations.subList(1, locations.size()).toArray(new LocationInfoModel[0]);
        TripEstimationInfo info = new TripEstimationInfo(DateUtils.formatDateDefault(bookedTime.getBookedAt()),
                locations.get(0), destinations.length > 0 ? destinations : null, null, null, 1);

        Call<TripEstimationResponse> call;
        // Hourly estimates carry the booked hours and the cross-border choice; the other path
        // wraps the single info in a TripEstimationParam array.
        if (hourly) {
            info.setOrder_hours(bookedTime.getDuration());
            info.setNeed_crossborder(crossBorder);
            call = ApiClient.INSTANCE.getAuthApi().estimateAlltypeHourly(info);
        } else {
            call = ApiClient.INSTANCE.getAuthApi().estimateAlltype(new TripEstimationParam(new TripEstimationInfo[]{info}));
        }

        // The dialog opens once the call is built, and both callbacks close it, so every outcome
        // ends it.
        showProgress();
        call.enqueue(new Callback<TripEstimationResponse>() {
            @Override
            public void onResponse(Call<TripEstimationResponse> call, Response<TripEstimationResponse> response) {
                hideProgress();
                // A non-2xx answer or an empty body shows the load failure toast and skips
                // callback.
                if (response.isSuccessful() && response.body() != null) {
                    callback.invoke(response.body());
                } else {
                    Toast.makeText(context, getStringSafe(R.string.fail_data_load), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TripEstimationResponse> call, Throwable t) {
                hideProgress();
                // A transport failure logs the error and shows the no-internet toast.
                t.printStackTrace();
                Toast.makeText(context, getStringSafe(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows box with the warning's text in the app's language, or hides it when there is none.
     */
    public void updatePickupWarning(@Nullable PickupWarningModel warning, View box, TextView textView) {
        String message = warning != null ? warning.getMessage() : "";
        // A null warning reads as "", so the box hides; a whitespace-only message hides it too.
        if (message.trim().isEmpty()) {
            hideView(box);
        } else {
            textView.setText(message);
            showView(box);
        }
    }

    /**
     * What the trip costs, for the price field of the booking screen.
     */
    public String getTripTypeLabel(TripModel trip, Context context) {
        // Forwards to formatTripPrice from CommonUtils.
        return formatTripPrice(trip, context);
    }

    /**
     * The pickup time, with the booked hours of an hourly trip, e.g. "2024 / 05 / 03 Fri 09:30 (3h)".
     */
    public String getBookedTimeText(TripBookedTime bookedTime, Context context) {
        String text = DateUtils.formatDate(bookedTime.getBookedAt(), DateUtils.DateFormats.spacedDateTime);
        // A duration of 0 or less leaves the time alone; 3 adds " (3", then the hours text, then
        // ")".
        if (bookedTime.getDuration() > 0) {
            text += " (" + bookedTime.getDuration() + context.getString(R.string.hours) + ")";
        }
        return text;
    }

    /**
     * The car type's name in the app's language (string locale), English when that one is missing.
     */
    public String getCarTypeLabel(CarTypeModel carType, Context context) {
        // The locale string resource is read the way languageOf reads it, so "zh_TW" picks the
        // Traditional name.
        String label = LocaleUtils.INSTANCE.selectLocalizedByRegion(carType.getName(), carType.getName_zh_hans(),
                carType.getName_zh_hant(), carType.getName_ko(), carType.getName_ja(), context.getString(R.string.locale));
        // A null from an absent English fallback becomes "", which getCarTypeName takes as
        // missing.
        return label != null ? label : "";
    }

    /**
     * carType's label, or fallback's when carType has none.
     */
    public String getCarTypeName(CarTypeModel carType, CarTypeModel fallback, Context context) {
        String name = getCarTypeLabel(carType, context);
        // The label is empty only when the chosen text is blank and English is empty or null;
        // fallback's label is used then.
        return name.isEmpty() ? getCarTypeLabel(fallback, context) : name;
    }

    /**
     * The car models of carType in the app's language, or fallback's when carType lists none.
     */
    public String getCarTypeModels(CarTypeModel carType, CarTypeModel fallback) {
        String models = localizedModels(carType);
        return models.isEmpty() ? localizedModels(fallback) : models;
    }

    private String localizedModels(CarTypeModel carType) {
        // getStringSafe turns a missing locale resource into "", which languageOf reads as
        // English.
        String models = LocaleUtils.INSTANCE.selectLocalizedByRegion(carType.getModels(), carType.getModels_zh_hans(),
                carType.getModels_zh_hant(), carType.getModels_ko(), carType.getModels_ja(), getStringSafe(R.string.locale));
        return models != null ? models : "";
    }

    public String formatAmountWithCurrency(Context context, double amount, String currency) {
        return formatPrice(context, amount, currency);
    }

    /**
     * The string resource that table names for code (e.g. RegionCodes.visaLabels); 0 when the code
     * is not in the table.
     */
    public int findStringRes(Map<Integer, String> table, int code) {
        String name = table.get(code);
        // getIdentifier also returns 0 when no string has that name, so callers test for 0 in
        // either case.
        return name == null ? 0 : getResources().getIdentifier(name, "string", getPackageName());
    }

    /*
     * Profile photo upload
     */

    /**
     * The file the cropped profile photo is written to (string directory_root).
     */
    public File getRootDirectory() {
        // A missing directory_root resource gives new File(""), an empty path.
        return new File(getStringSafe(R.string.directory_root));
    }

    public RequestBody createTextRequestBody(String text) {
        // OkHttp adds charset=utf-8, since text/plain names none.
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }
}
