/*
 * Builds and shows the SDK's modal dialogs through BaseDialog, and records the results of login
 * and real-name checks in ShareDataWithRemove storage. Login and real-name flows check the input
 * locally, wait 2500 ms on a Handler, then write keys such as keng_authentication,
 * keng_touristmode and keng_authenticationage. For an age under 18 they also start AntiAddiction
 * monitoring and, unless ActivityFlags.authTimerRunning is set, the KengSdk auth timer.
 * showStartupAuthDialog picks one of four real-name variants from the stored tourist state,
 * PayManager.touristMode and a per-app day file. createInstance must run before getInstance
 * returns anything but null.
 */
package rentebex.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import rentebex.activitys.ActivityFlags;
import rentebex.activitys.BaseDialog;
import rentebex.activitys.IntroductoryPagesActivity;
import rentebex.bean.UserSession;
import rentebex.callback.SureCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.AntiAddiction;
import rentebex.sdk.IdCardValidator;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

/**
 * Keeps no dialog between calls; every show method except the real-name variants builds a new
 * BaseDialog, and those variants fill in the one they are given.
 */
public class AuthManager {

    /**
     * Assigned only in createInstance, so it stays null until that has run, including for the
     * tourist button's getInstance call below.
     */
    private static AuthManager instance;
    /**
     * Set true by showBlockingListDialog and set false only by that dialog's positive button; no
     * other path in this class clears it.
     */
    public static Boolean dialogShowing = false;

    /**
     * Starts at 20 and is changed only by a recognised test-account login. Because it is an
     * instance field, an unlisted account keeps whatever age the previous login left here.
     */
    public int age = 20;

    /**
     * Does no lazy creation and returns null before createInstance.
     */
    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * A second call keeps the existing instance; there is no locking around the null check.
     */
    public static void createInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
    }

    /**
     * Shows a cancelable account and password dialog and returns it already shown. The positive
     * button checks the account first and then the password, shows a different toast for each
     * failure and leaves the dialog open. Only when both checks pass does the login finish, 2500
     * ms later, inside the posted runnable.
     */
    public BaseDialog showLoginDialog(Context context, final SureCallback callback) {


        final BaseDialog dialog = new BaseDialog(context).setCancelable(Boolean.valueOf(true));


        dialog.getBuilder().setTitle("登录").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the account is rejected, the password is never checked, so the user only sees
                // the account message.
                if (KengSdk.getInstance().isIpeakAccount(dialog.getAccount())) {
                    if (KengSdk.getInstance().isTestPassword(dialog.getPassword())) {
                        SdkUtils.showBottomToast("登录中...");
                        // The Handler binds to the looper of the thread running onClick, the UI
                        // thread, so the delayed runnable runs there too and can dismiss the
                        // dialog and show toasts.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                SdkUtils.showBottomToast("登录成功");
                                dialog.dismiss();
                                // Records that a login has completed, under a key that other code
                                // reads.
                                ShareDataWithRemove.putString("keng_userdata", "true");

                                // Clears the old session before the new one is installed. Both
                                // userId and token are set to the typed account text, and the
                                // platform is fixed to "2".
                                UserSession.instance = null;
                                UserSession session = new UserSession();
                                session.userId = dialog.getAccount();
                                session.token = dialog.getAccount();
                                session.platform = "2";
                                UserSession.setInstance(session);
                                // Starts the activity whose name is stored in the KENG_ACTIVITY
                                // metadata entry.
                                IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
                                ShareDataWithRemove.putString("keng_authenticationage", "0");
                                String account = dialog.getAccount();
                                // Maps test accounts to fixed ages: ipeak1–4 give 5, ipeak5–8 give
                                // 10, ipeak9–12 give 17, and ipeak13–16 give 20. Any other or
                                // empty account leaves age as it was. For example, ipeak10 gives
                                // 10, while an unlisted account logged in right after ipeak2 keeps
                                // 5.
                                if(!TextUtils.isEmpty(account)){
                                    if (account.equals("ipeak1") || account.equals("ipeak2") || account.equals("ipeak3") || account.equals("ipeak4")) {
                                        AuthManager.this.age = 5;
                                    } else if (account.equals("ipeak5") || account.equals("ipeak6") || account.equals("ipeak7") || account.equals("ipeak8")) {
                                        AuthManager.this.age = 10;
                                    } else if (account.equals("ipeak9") || account.equals("ipeak10") || account.equals("ipeak11") || account.equals("ipeak12")) {
                                        AuthManager.this.age = 17;
                                    } else if (account.equals("ipeak13") || account.equals("ipeak14") || account.equals("ipeak15") || account.equals("ipeak16")) {
                                        AuthManager.this.age = 20;
                                    }
                                }

                                // Minor path. It stores today's compact date and the year-month
                                // under keng_daydata and keng_monthdata, logs the age and starts
                                // monitoring. An age of 17 enters here; an age of 20 skips it.
                                if (AuthManager.this.age < 18) {
                                    ShareDataWithRemove.putString("keng_daydata", KengSdk.getInstance().getDateCompact());
                                    ShareDataWithRemove.putString("keng_monthdata", KengSdk.getInstance().getYearMonth());
                                    Logger.logInfo("当前为未成年用户，用户年龄：" + AuthManager.this.age + "，开始纳入防沉迷系统");
                                    // An AntiAddiction instance is constructed and discarded
                                    // before the static startMonitor call; keep the two in this
                                    // order.
                                    new AntiAddiction();
                                    AntiAddiction.startMonitor();
                                    // Starts the auth timer only when ActivityFlags reports none
                                    // running, so repeated logins do not stack timers.
                                    if (!ActivityFlags.authTimerRunning) {
                                        KengSdk.getInstance().startAuthTimer();
                                    }

                                }
                                // Stores the final age as text, e.g. "17", after any monitoring
                                // has started.
                                ShareDataWithRemove.putString("keng_authenticationage", String.valueOf(AuthManager.this.age));
                                // The game hears of the login only once it has succeeded.
                                if (callback != null) {
                                    // onSure receives the dialog only after the session and the
                                    // age have been written.
                                    callback.onSure(dialog);
                                }
                            }
                        }, 2500);

                    }
                    else
                    {
                        SdkUtils.showBottomToast("输入的密码有误");
                    }
                }
                else
                {
                    SdkUtils.showBottomToast("输入的账号有误");
                }
            }

        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChannel();
                }
                dialog.dismiss();
            }
        }).show();
        return dialog;
    }


    /**
     * Two-button dialog on the SDK's context with a countdown. The seconds are passed to
     * BaseDialog as text, so 5 becomes "5". The dialog is returned so the caller can dismiss it
     * early.
     */
    public BaseDialog showConfirmDialogWithTag(String title, String message, String sureText, String cancelText, int countdownSeconds, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext()).setCountdown(String.valueOf(countdownSeconds));
        dialog.getBuilder().setTitle(title)
                .setContent(message)
                .setPositiveButton(sureText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here and in the dialogs below, the callback runs before dismiss, so
                        // onSure still gets a live dialog it can read from.
                        if (callback != null) {
                            callback.onSure(dialog);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChannel();
                }
                dialog.dismiss();
            }
        }).show();
        return dialog;
    }


    /**
     * Confirm-style two-button dialog without a countdown. The body goes through setContent,
     * whereas showTwoButtonDialog and the one-button dialogs use setMessage.
     */
    public BaseDialog showConfirmDialog(String title, String message, String sureText, String cancelText, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext()).asConfirmStyle();
        dialog.getBuilder().setTitle(title)
                .setContent(message)
                .setPositiveButton(sureText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onSure(dialog);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChannel();
                }
                dialog.dismiss();
            }
        }).show();
        return dialog;
    }

    /**
     * Like the confirm dialog but built on the caller's context with setMessage. It returns
     * nothing, so it can only be closed by its own buttons.
     */
    public void showTwoButtonDialog(final Context context, String title, String message, final String positiveButtonName, final String negativeButtonName, final SureCallback callback) {

        final BaseDialog dialog = new BaseDialog(context).asConfirmStyle();
        dialog.getBuilder().setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButtonName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onChannel();
                        }
                        dialog.dismiss();
                    }
                }).setPositiveButton(positiveButtonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSure(dialog);
                }
                dialog.dismiss();
            }
        }).show();


    }

    /**
     * Has no negative button, so onChannel is never called from this dialog.
     */
    public void showOneButtonDialog(final Context context, String title, String message, final String positiveButtonName, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(context).asConfirmStyle();
        dialog.getBuilder().setTitle(title)
                .setMessage(message).setPositiveButton(positiveButtonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSure(dialog);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * One-button list dialog, built on SdkUtils.getContext(), with items, title and button set on
     * BaseDialog directly rather than through getBuilder. A null callback, as passed by
     * showDefaultListDialog, just dismisses it.
     */
    public void showListDialog(final Context context, String title, ArrayList<String> items, final String positiveButtonName, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext());
        dialog.asConfirmStyle()
                .setItems(items)
                .setTitle(title)
                .setPositiveButton(positiveButtonName
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onSure(dialog);
                                }
                                dialog.dismiss();
                            }
                        });
        dialog.show();
    }

    /**
     * Same as showOneButtonDialog but always on SdkUtils.getContext(); showDefaultMessageDialog
     * calls it with no callback.
     */
    public void showDefaultOneButtonDialog(String title, String message, final String onePositiveButtonName, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext()).asConfirmStyle();
        dialog.getBuilder().setTitle(title)
                .setMessage(message).setPositiveButton(onePositiveButtonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSure(dialog);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Uses the fixed confirm label "确定" and a null callback, so pressing the button only closes
     * the list.
     */
    public void showDefaultListDialog(String title, ArrayList<String> items) {
        showListDialog(SdkUtils.getContext(), title, items, "确定", null);
    }

    /**
     * Passes its button text and callback straight through to showListDialog.
     */
    public void showDefaultListDialogWithButton(String title, ArrayList<String> items, String positiveButton, SureCallback callback) {
        showListDialog(SdkUtils.getContext(), title, items, positiveButton, callback);
    }


    /**
     * Fills the given dialog with the standard real-name form and shows it; its negative button
     * offers tourist play. The positive button checks the ID number with IdCardValidator and the
     * name with isChineseName. Either failure shows a toast and returns with the dialog still
     * open. On success, after 2500 ms, it marks the user authenticated, ends tourist mode, derives
     * the age from the ID number and applies the under-18 steps.
     */
    public void showRealNameDialog(final BaseDialog dialog, final Context context, final SureCallback callback) {

        dialog.getBuilder().setTitle("实名认证").setPositiveButton("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onSure fires on every press, before any check, so it also fires when the input
                // is then rejected.
                if (callback != null) {
                    callback.onSure(dialog);
                }

                // A ParseException thrown by the checks is caught below; the catch only prints the
                // stack trace and leaves the dialog open with no toast.
                try {
                    if (IdCardValidator.isValidIdCard(dialog.getIdCard())) {
                        if (KengSdk.getInstance().isChineseName(dialog.getRealName())) {
                            SdkUtils.showBottomToast("身份信息认证中...");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SdkUtils.showBottomToast("实名信息认证成功");
                                    dialog.dismiss();

                                    // The KENG_ACTIVITY activity is started only when the hosting
                                    // activity's local class name equals this string; otherwise
                                    // the user stays on the current screen.
                                    if (((Activity) context).getLocalClassName().equals("rentebex.activitys.ActivityFlags")) {
                                        IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
                                    }
                                    // Setting tourist mode to "end" makes the next
                                    // showStartupAuthDialog take the no-tourist branch.
                                    ShareDataWithRemove.putString("keng_authentication", "true");
                                    ShareDataWithRemove.putString("keng_touristmode", "end");

                                    Integer userAge;
                                    // Seeds the age key with "0" when it is absent. The write
                                    // after the age calculation replaces it either way.
                                    if (ShareDataWithRemove.getString("keng_authenticationage") == null) {
                                        ShareDataWithRemove.putString("keng_authenticationage", "0");
                                    }
                                    int birthYear = 0;
                                    // Age comes from the ID length. For 18 characters, the birth
                                    // year is characters 6–9. For 15 characters, it is 1900 plus
                                    // characters 6–7. Null or any other length gives 0. For
                                    // example, "2010" at 6–9 gives the current calendar year minus
                                    // 2010, and "95" at 6–7 gives birth year 1995. Month and day
                                    // are not read.
                                    if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 18) {
                                        if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 15) {
                                            userAge = 0;
                                        } else {
                                            birthYear = 1900 + Integer.parseInt(dialog.getIdCard().substring(6, 8));
                                            userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                        }
                                    } else {
                                        birthYear = Integer.parseInt(dialog.getIdCard().substring(6, 10));
                                        userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                    }

                                    // An age of 0 from an unhandled length also enters this branch
                                    // and is treated as a minor.
                                    if (userAge.intValue() < 18) {
                                        ShareDataWithRemove.putString("keng_daydata", KengSdk.getInstance().getDateCompact());
                                        ShareDataWithRemove.putString("keng_monthdata", KengSdk.getInstance().getYearMonth());
                                        Logger.logInfo("当前为未成年用户，用户年龄：" + userAge + "，开始纳入防沉迷系统");
                                        new AntiAddiction();
                                        AntiAddiction.startMonitor();
                                        if (!ActivityFlags.authTimerRunning) {
                                            KengSdk.getInstance().startAuthTimer();
                                        }

                                    }
                                    // Stores the computed age as text, replacing the seeded value.
                                    ShareDataWithRemove.putString("keng_authenticationage", String.valueOf(userAge));

                                }
                            }, 2500);

                        } else {
                            // Returning here keeps the dialog open so the user can correct the
                            // name.
                            SdkUtils.showBottomToast("姓名信息有误，请重新输入");
                            return;
                        }
                    }
                    else
                    {
                        SdkUtils.showBottomToast("身份证号码信息有误，请重新输入");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("游客体验", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChannel();
                }
                dialog.dismiss();
                // Goes through the singleton, so createInstance must have run. The context is cast
                // to Activity in the callback below.
                AuthManager.getInstance().showOneButtonDialog(context, "温馨提示", "未实名认证玩家，可以以游客模式游玩，时长累计不能超过1小时", "确定"
                        , new SureCallback() {

                            @Override
                            public void onSure(BaseDialog alertDialog) {
                                if (((Activity) context).getLocalClassName().equals("rentebex.activitys.ActivityFlags")) {
                                    IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
                                }
                                // Moves the tourist state from "default" to "start" only on first
                                // entry; "start" and "end" are left as they are.
                                if (ShareDataWithRemove.getString("keng_touristmode").equals("default")) {
                                    ShareDataWithRemove.putString("keng_touristmode", "start");
                                }
                                // Creates the per-app day file, named KENG_APPID followed by
                                // kengday.txt, only if it is missing, and writes the current date
                                // followed by "default". An existing file is kept as is.
                                if (!KengSdk.getInstance().fileExists(SdkUtils.getMetaData("KENG_APPID") + "kengday.txt")) {
                                    KengSdk.getInstance().createFileIfAbsent(SdkUtils.getMetaData("KENG_APPID") + "kengday.txt");
                                    KengSdk.getInstance().writeFile(KengSdk.getInstance().getDate() + "default", SdkUtils.getMetaData("KENG_APPID") + "kengday.txt");
                                }
                                // Starts the tourist timer on every confirm, whatever the stored
                                // state.
                                KengSdk.getInstance().startTouristTimer();

                            }

                            // Intentionally empty, because the one-button notice never calls
                            // onChannel.
                            @Override
                            public void onChannel() {

                            }
                        });
            }
        }).show();

    }

    /**
     * Shows a single-button message dialog with the confirm label "确定" and no callback.
     */
    public void showDefaultMessageDialog(String title, String message) {
        showDefaultOneButtonDialog(title, message, "确定", null);
    }

    /**
     * Builds a non-cancelable dialog and fills it with one real-name variant, tested in order.
     * Stored "end" gives the form without tourist play. Otherwise PayManager.touristMode gives the
     * cancelable form. Otherwise the day-file condition gives the after-default form. Anything
     * else gets the standard form with the tourist option. The first match wins, so a stored "end"
     * takes priority over PayManager.touristMode.
     */
    public BaseDialog showStartupAuthDialog(Context context, SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(context).setCancelable(Boolean.valueOf(false));

        String touristModeState = ShareDataWithRemove.getString("keng_touristmode");
        // The day file is read before any branch is chosen, but its length is only tested once the
        // earlier conditions on the third branch hold.
        String touristDayRecord = KengSdk.getInstance().readFile(SdkUtils.getMetaData("KENG_APPID") + "kengday.txt");
        if (touristModeState.equals("end")) {
            showRealNameDialogNoTourist(dialog, context, callback);
        } else if (PayManager.touristMode) {
            showRealNameDialogCancelable(dialog, context, callback);
        } else if (touristModeState.equals("default") && KengSdk.getInstance().fileExists(SdkUtils.getMetaData("KENG_APPID") + "kengday.txt") && !ActivityFlags.touristDayChecked && touristDayRecord.length() != 17) {
            showRealNameDialogAfterDefault(dialog, context, callback);
        } else {
            showRealNameDialog(dialog, context, callback);
        }

        return dialog;
    }

    /**
     * Blocking variant of the default list dialog, with confirm label "确定" and no callback.
     */
    public void showDefaultBlockingListDialog(String title, ArrayList<String> items) {
        showBlockingListDialog(SdkUtils.getContext(), title, items, "确定", null);
    }


    /**
     * Raises dialogShowing before the dialog is built. The positive handler lowers it after onSure
     * and dismiss, so while onSure runs the flag still reads true.
     */
    public void showBlockingListDialog(final Context context, String title, ArrayList<String> items, final String positiveButtonName, final SureCallback callback) {
        dialogShowing = true;
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext());
        dialog.asConfirmStyle()
                .setItems(items)
                .setTitle(title)
                .setPositiveButton(positiveButtonName
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onSure(dialog);
                                }
                                dialog.dismiss();
                                AuthManager.dialogShowing = false;
                            }
                        });
        dialog.show();

    }

    /**
     * Delegates to showTwoButtonDialog on SdkUtils.getContext(); sureText becomes the positive
     * button and cancelText the negative one.
     */
    public void showDefaultConfirmDialog(String title, String message, String sureText, String cancelText, final SureCallback callback) {
        showTwoButtonDialog(SdkUtils.getContext(), title, message, sureText, cancelText, callback);
    }

    /**
     * The same real-name form and success path as showRealNameDialog, but with no negative button,
     * so the user can only verify. Startup picks this form once the tourist state is "end".
     */
    public void showRealNameDialogNoTourist(final BaseDialog dialog, final Context context, final SureCallback callback) {

        dialog.getBuilder().setTitle("实名认证").setPositiveButton("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    // As in the other forms, onSure fires before the ID and name checks.
                    callback.onSure(dialog);
                }

                try {
                    if (IdCardValidator.isValidIdCard(dialog.getIdCard())) {
                        if (KengSdk.getInstance().isChineseName(dialog.getRealName())) {
                            SdkUtils.showBottomToast("身份信息认证中...");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SdkUtils.showBottomToast("实名信息认证成功");
                                    dialog.dismiss();

                                    if (((Activity) context).getLocalClassName().equals("rentebex.activitys.ActivityFlags")) {
                                        IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
                                    }
                                    ShareDataWithRemove.putString("keng_authentication", "true");
                                    ShareDataWithRemove.putString("keng_touristmode", "end");

                                    Integer userAge;
                                    if (ShareDataWithRemove.getString("keng_authenticationage") == null) {
                                        ShareDataWithRemove.putString("keng_authenticationage", "0");
                                    }
                                    int birthYear = 0;
                                    if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 18) {
                                        if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 15) {
                                            userAge = 0;
                                        } else {
                                            birthYear = 1900 + Integer.parseInt(dialog.getIdCard().substring(6, 8));
                                            userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                        }
                                    } else {
                                        birthYear = Integer.parseInt(dialog.getIdCard().substring(6, 10));
                                        userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                    }

                                    if (userAge.intValue() < 18) {
                                        ShareDataWithRemove.putString("keng_daydata", KengSdk.getInstance().getDateCompact());
                                        ShareDataWithRemove.putString("keng_monthdata", KengSdk.getInstance().getYearMonth());
                                        Logger.logInfo("当前为未成年用户，用户年龄：" + userAge + "，开始纳入防沉迷系统");
                                        new AntiAddiction();
                                        AntiAddiction.startMonitor();
                                        if (!ActivityFlags.authTimerRunning) {
                                            KengSdk.getInstance().startAuthTimer();
                                        }

                                    }
                                    ShareDataWithRemove.putString("keng_authenticationage", String.valueOf(userAge));
                                }
                            }, 2500);

                        } else {
                            SdkUtils.showBottomToast("姓名信息有误，请重新输入");
                            return;
                        }
                    }
                    else
                    {
                        SdkUtils.showBottomToast("身份证号码信息有误，请重新输入");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Optional-style two-button dialog that puts its text through setDescription. Either button
     * reports to the callback and then dismisses.
     */
    public void showOptionalConfirmDialog(String title, String message, String sureText, String cancelText, final SureCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext()).asOptionalStyle();
        dialog.getBuilder().setTitle(title)
                .setDescription(message)
                .setNegativeButton(cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onChannel();
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(sureText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onSure(dialog);
                        }
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Form used when PayManager.touristMode is set. Unlike the other variants, success never
     * starts the KENG_ACTIVITY activity. Its negative button cancels verification instead of
     * offering tourist play.
     */
    public void showRealNameDialogCancelable(final BaseDialog dialog, final Context context, final SureCallback callback) {
        dialog.getBuilder().setTitle("实名认证").setPositiveButton("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onSure(dialog);
                }

                try {
                    if (IdCardValidator.isValidIdCard(dialog.getIdCard())) {
                        if (KengSdk.getInstance().isChineseName(dialog.getRealName())) {
                            SdkUtils.showBottomToast("身份信息认证中...");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SdkUtils.showBottomToast("实名信息认证成功");
                                    dialog.dismiss();

                                    // Success still writes keng_authentication and ends tourist
                                    // mode, so later startups take the no-tourist branch.
                                    ShareDataWithRemove.putString("keng_authentication", "true");
                                    ShareDataWithRemove.putString("keng_touristmode", "end");
                                    Integer userAge;
                                    if (ShareDataWithRemove.getString("keng_authenticationage") == null) {
                                        ShareDataWithRemove.putString("keng_authenticationage", "0");
                                    }
                                    int birthYear = 0;
                                    if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 18) {
                                        if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 15) {
                                            userAge = 0;
                                        } else {
                                            birthYear = 1900 + Integer.parseInt(dialog.getIdCard().substring(6, 8));
                                            userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                        }
                                    } else {
                                        birthYear = Integer.parseInt(dialog.getIdCard().substring(6, 10));
                                        userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                    }

                                    if (userAge.intValue() < 18) {
                                        ShareDataWithRemove.putString("keng_daydata", KengSdk.getInstance().getDateCompact());
                                        ShareDataWithRemove.putString("keng_monthdata", KengSdk.getInstance().getYearMonth());
                                        Logger.logInfo("当前为未成年用户，用户年龄：" + userAge + "，开始纳入防沉迷系统");
                                        new AntiAddiction();
                                        AntiAddiction.startMonitor();
                                        if (!ActivityFlags.authTimerRunning) {
                                            KengSdk.getInstance().startAuthTimer();
                                        }

                                    }
                                    ShareDataWithRemove.putString("keng_authenticationage", String.valueOf(userAge));
                                }
                            }, 2500);
                        } else {
                            SdkUtils.showBottomToast("姓名信息有误，请重新输入");
                            return;
                        }

                    }
                    else
                    {
                        SdkUtils.showBottomToast("身份证号码信息有误，请重新输入");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChannel();
                }
                // Clearing PayManager.touristMode means the next startup check no longer chooses
                // this form, unless something sets the flag again.
                PayManager.touristMode = false;
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Form for a tourist state that has stayed "default" while the day file exists. Before
     * showing, it ends tourist mode and rewrites the day file. It has no negative button, so
     * verification is the only way forward.
     */
    public void showRealNameDialogAfterDefault(final BaseDialog dialog, final Context context, final SureCallback callback) {


        // Only a "default" state is changed to "end"; any other state is left alone.
        if (ShareDataWithRemove.getString("keng_touristmode").equals("default")) {
            ShareDataWithRemove.putString("keng_touristmode", "end");
        }
        // Always overwrites the day file with the current date followed by "default", unlike the
        // tourist button, which writes only when the file is missing.
        KengSdk.getInstance().writeFile(KengSdk.getInstance().getDate() + "default", SdkUtils.getMetaData("KENG_APPID") + "kengday.txt");

        dialog.getBuilder().setTitle("实名认证").setPositiveButton("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onSure fires before validation here as well, on every press of the verify
                // button.
                if (callback != null) {
                    callback.onSure(dialog);
                }

                try {
                    if (IdCardValidator.isValidIdCard(dialog.getIdCard())) {
                        if (KengSdk.getInstance().isChineseName(dialog.getRealName())) {
                            SdkUtils.showBottomToast("身份信息认证中...");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SdkUtils.showBottomToast("实名信息认证成功");
                                    dialog.dismiss();

                                    if (((Activity) context).getLocalClassName().equals("rentebex.activitys.ActivityFlags")) {
                                        IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
                                    }
                                    ShareDataWithRemove.putString("keng_authentication", "true");
                                    ShareDataWithRemove.putString("keng_touristmode", "end");

                                    Integer userAge;
                                    if (ShareDataWithRemove.getString("keng_authenticationage") == null) {
                                        ShareDataWithRemove.putString("keng_authenticationage", "0");
                                    }
                                    int birthYear = 0;
                                    if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 18) {
                                        if (dialog.getIdCard() == null || dialog.getIdCard().length() <= 0 || dialog.getIdCard().length() != 15) {
                                            userAge = 0;
                                        } else {
                                            birthYear = 1900 + Integer.parseInt(dialog.getIdCard().substring(6, 8));
                                            userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                        }
                                    } else {
                                        birthYear = Integer.parseInt(dialog.getIdCard().substring(6, 10));
                                        userAge = Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                                    }

                                    // Same minor handling as the other forms: store the date
                                    // baselines, start monitoring, and start the auth timer if
                                    // none is running.
                                    if (userAge.intValue() < 18) {
                                        ShareDataWithRemove.putString("keng_daydata", KengSdk.getInstance().getDateCompact());
                                        ShareDataWithRemove.putString("keng_monthdata", KengSdk.getInstance().getYearMonth());
                                        Logger.logInfo("当前为未成年用户，用户年龄：" + userAge + "，开始纳入防沉迷系统");
                                        new AntiAddiction();
                                        AntiAddiction.startMonitor();
                                        if (!ActivityFlags.authTimerRunning) {
                                            KengSdk.getInstance().startAuthTimer();
                                        }

                                    }
                                    ShareDataWithRemove.putString("keng_authenticationage", String.valueOf(userAge));
                                }
                            }, 2500);

                        } else {
                            SdkUtils.showBottomToast("姓名信息有误，请重新输入");
                            return;
                        }
                    }
                    else
                    {
                        SdkUtils.showBottomToast("身份证号码信息有误，请重新输入");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }
}
