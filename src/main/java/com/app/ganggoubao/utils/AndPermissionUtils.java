/*
 * Wraps the AndPermission library so callers can ask for runtime permissions and get one
 * RequestPermission callback. requestPermission asks straight away. requestPermissionWithAlert
 * first finds which permissions are missing, shows a dialog listing them, and starts the request
 * only when the user taps "去设置". On devices below API 21, a reported grant is re-checked with
 * StrictChecker before it counts as success. Denied results are split into permissions that can be
 * asked again and permissions that were always denied; the alert path can also open the app's
 * settings page. The shortcut methods fix the permission set for camera, storage, SMS, phone and
 * phone-state, and showPermissionTipDialog sends the user to settings directly.
 */
package com.app.ganggoubao.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;
import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StandardChecker;
import com.yanzhenjie.permission.checker.StrictChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndPermissionUtils {

    /**
     * Throwing here means an instance made through reflection also fails; every member is static.
     */
    private AndPermissionUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * One entry shown in the alert dialog. name is printed inside 【】, desc stays null when the
     * two-argument constructor is used, and hasAllow is overwritten with the current grant state
     * each time the dialog is built.
     */
    public static class PermissionInfo {

        public PermissionInfo(String permission, String name, String desc) {
            this.permission = permission;
            this.desc = desc;
            this.name = name;
        }

        public PermissionInfo(String permission, String name) {
            this.permission = permission;
            this.name = name;
        }

        public String permission;
        public String name;
        public String desc;
        public boolean hasAllow;
    }

    /**
     * On failure, the first list holds all reported permissions, the second those that can still
     * be requested, and the third those always denied, which only the settings page can change;
     * the failure callback is not fired for a null or empty list.
     */
    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions, List<String> noAlwaysDeniedPermissions, List<String> alwaysDeniedPermissions);
    }

    public static void requestPermissionWithAlert(final Activity context, final RequestPermission requestPermission, List<PermissionInfo> list, String message, int type, final String... permissions) {
        // Only permissions missing right now are kept; asking for storage and camera with storage
        // already granted leaves just camera, and if none are missing, success is reported with no
        // dialog.
        final List<String> notAlwaysPermissions = new ArrayList<>();
        //检查权限
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                notAlwaysPermissions.add(permission);
            }
        }
        if (notAlwaysPermissions.isEmpty()) {
            callOnRequestPermissionSuccess(requestPermission);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限申请");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // The text is built from every non-null entry in list, not just the missing ones, so
        // entries named A and B give "【A】【B】" followed by message; list must not be null.
        String des = "";
        for (int i = 0; i < list.size(); i++) {
            PermissionInfo info = list.get(i);
            if (info != null) {
                info.hasAllow = AndPermissionUtils.checkPermission(context, info.permission);
                des += "【" + info.name + "】";
            }
        }
        builder.setMessage(des + message);
        // With the dialog not cancelable, back and outside taps do nothing, so the user has to
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This is computed from the missing permissions before the new request runs; it
                // decides whether the failure path may open the settings page, while the request
                // itself is sent for the full permissions array.
                boolean hasAlwaysDenied = false;
                for (String permission : notAlwaysPermissions) {
                    if (AndPermission.hasAlwaysDeniedPermission(context, permission)) {
                        hasAlwaysDenied = true;
                    }
                }
                final boolean finalHasAlwaysDenied = hasAlwaysDenied;

                AndPermission.with(context)
                        .runtime()
                        .permission(permissions)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Below API 21, a grant is confirmed with StrictChecker; if any
                                // permission fails that check, the grant is treated as a denial
                                // and may lead to settings.
                                if (Build.VERSION.SDK_INT < 21) {
                                    if (checkPermissionByStrictChecker(context, permissions)) {
                                        callOnRequestPermissionSuccess(requestPermission);
                                    } else {
                                        //可能是有权限拒绝了
                                        callOnRequestPermissionFailureAutoGoSetting(context, requestPermission, permissions, finalHasAlwaysDenied);
                                    }
                                } else {
                                    callOnRequestPermissionSuccess(requestPermission);
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> data) {
                                callOnRequestPermissionFailureAutoGoSetting(context, requestPermission, data, finalHasAlwaysDenied);
                            }
                        }).start();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling reports every requested permission as failed, including ones that
                // were already granted, split the same way as a real denial.
                ArrayList<String> strings = new ArrayList<>();
                Collections.addAll(strings, permissions);
                callOnRequestPermissionFailure(context, requestPermission, strings);
            }
        });
        // If the activity is finishing, no dialog is shown and neither callback is ever called, so
        // the caller gets no result.
        if (!context.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Same as the main overload with message and list in swapped positions and type fixed at -1.
     */
    public static void requestPermissionWithAlert(Activity context, RequestPermission requestPermission, String message, List<PermissionInfo> list, String... permissions) {
        requestPermissionWithAlert(context, requestPermission, list, message, -1, permissions);
    }


    /**
     * There is no dialog and no jump to settings here, so any Context works; the pre-21
     * StrictChecker re-check still applies before success is reported.
     */
    public static void requestPermission(final Context context, RequestPermission requestPermission, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (Build.VERSION.SDK_INT < 21) {
                            if (checkPermissionByStrictChecker(context, permissions)) {
                                callOnRequestPermissionSuccess(requestPermission);
                            } else {
                                callOnRequestPermissionFailure(context, requestPermission, permissions);
                            }
                        } else {
                            callOnRequestPermissionSuccess(requestPermission);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        callOnRequestPermissionFailure(context, requestPermission, data);
                    }
                }).start();
    }

    /**
     * Stops at the first permission that fails and returns false; an empty list returns true.
     */
    private static boolean checkPermissionByStrictChecker(Context context, List<String> permissions) {
        StrictChecker checker = new StrictChecker();
        for (String permission : permissions) {
            if (!checkPermission(checker, context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * StrictChecker.hasPermission is reached through reflection with setAccessible; any lookup or
     * invocation exception is printed and the permission is treated as not granted.
     */
    private static boolean checkPermission(StrictChecker checker, Context context, String permission) {
        Boolean has = false;
        try {
            Method method = StrictChecker.class.getDeclaredMethod("hasPermission", Context.class, String.class);
            method.setAccessible(true);
            has = (Boolean) method.invoke(checker, context, permission);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return has;
    }

    private static void callOnRequestPermissionSuccess(RequestPermission requestPermission) {
        if (requestPermission != null) {
            requestPermission.onRequestPermissionSuccess();
        }
    }

    /**
     * A null or empty list calls nothing at all. Each permission goes to exactly one bucket, e.g.
     * CAMERA always denied and SMS not gives ([CAMERA, SMS], [SMS], [CAMERA]).
     */
    private static void callOnRequestPermissionFailure(Context context, RequestPermission requestPermission, List<String> permissions) {
        if (permissions != null && !permissions.isEmpty()) {
            List<String> noAlwaysDeniedPermissions = new ArrayList<>();
            List<String> alwaysDeniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(context, permission)) {
                    alwaysDeniedPermissions.add(permission);
                } else {
                    noAlwaysDeniedPermissions.add(permission);
                }
            }
            if (requestPermission != null) {
                requestPermission.onRequestPermissionFailure(permissions, noAlwaysDeniedPermissions, alwaysDeniedPermissions);
            }
        }
    }

    /**
     * Same split as callOnRequestPermissionFailure, but when autoGoSetting is true and at least
     * one permission is always denied, the settings page is opened before the callback runs.
     */
    private static void callOnRequestPermissionFailureAutoGoSetting(Context context, RequestPermission requestPermission, List<String> permissions, boolean autoGoSetting) {
        if (permissions != null && !permissions.isEmpty()) {
            List<String> noAlwaysDeniedPermissions = new ArrayList<>();
            List<String> alwaysDeniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(context, permission)) {
                    alwaysDeniedPermissions.add(permission);
                } else {
                    noAlwaysDeniedPermissions.add(permission);
                }
            }

            if (autoGoSetting && !alwaysDeniedPermissions.isEmpty()) {
                AndPermission.permissionSetting(context).execute();
            }

            if (requestPermission != null) {
                requestPermission.onRequestPermissionFailure(permissions, noAlwaysDeniedPermissions, alwaysDeniedPermissions);
            }
        }
    }

    private static PermissionChecker createPermissionChecker() {
        // From Android M on, the standard runtime check is used; below it, StrictChecker is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new StandardChecker() : new StrictChecker();
    }

    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        PermissionChecker permissionChecker = createPermissionChecker();
        if (permissionChecker != null) {
            return permissionChecker.hasPermission(context, permission);
        }
        return false;
    }

    /**
     * A call with exactly one String binds to the single-permission overload above, not to this
     * varargs one.
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String... permissions) {
        PermissionChecker permissionChecker = createPermissionChecker();
        if (permissionChecker != null) {
            return permissionChecker.hasPermission(context, permissions);
        }
        return false;
    }

    public static void launchCamera(Context context, RequestPermission requestPermission) {
        // Storage and camera are requested together, so success is reported only when both are
        // granted.
        String[] mRequestPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        requestPermission(context, requestPermission, mRequestPermission);
    }

    public static void launchCameraWithAlert(Activity context, List<PermissionInfo> list, String message, RequestPermission requestPermission) {
        // Same permission pair as launchCamera, but through the explanatory dialog, which needs an
        // Activity.
        requestPermissionWithAlert(context, requestPermission, message, list, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    public static void externalStorage(Context context, RequestPermission requestPermission) {
        String[] mRequestPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(context, requestPermission, mRequestPermission);
    }

    public static void externalStorageWithAlert(Activity context, List<PermissionInfo> list, String message, RequestPermission requestPermission) {
        requestPermissionWithAlert(context, requestPermission, message, list, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only checks the current state; nothing is requested and no dialog is shown.
     */
    public static boolean checkExternalStorage(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sendSms(Context context, RequestPermission requestPermission) {
        String[] mRequestPermission = {Manifest.permission.SEND_SMS};
        requestPermission(context, requestPermission, mRequestPermission);
    }

    public static void callPhone(Context context, RequestPermission requestPermission) {
        String[] mRequestPermission = {Manifest.permission.CALL_PHONE};
        requestPermission(context, requestPermission, mRequestPermission);
    }

    public static void readPhonestate(Context context, RequestPermission requestPermission) {
        String[] mRequestPermission = {Manifest.permission.READ_PHONE_STATE};
        requestPermission(context, requestPermission, mRequestPermission);
    }


    /**
     * execute runs after the settings page has been launched, and cancel runs after the settings
     * service has been cancelled.
     */
    public interface PermissionTipDialogCallback {
        void execute();

        void cancel();
    }


    public static void showPermissionTipDialog(Context context, @StringRes int resId) {
        // type -1 makes the positive button call the no-argument execute().
        showPermissionTipDialog(context, resId, -1, null);
    }

    public static void showPermissionTipDialog(Context context, @StringRes int resId, PermissionTipDialogCallback permissionTipDialogCallback) {
        showPermissionTipDialog(context, resId, -1, permissionTipDialogCallback);
    }


    public static void showPermissionTipDialog(Context context, @StringRes int resId, int type) {
        showPermissionTipDialog(context, resId, type, null);
    }

    /**
     * Both buttons share one SettingService. A type of zero or less opens settings with execute(),
     * and a positive type is passed to execute(type). In each button, the settings action comes
     * before the callback.
     */
    public static void showPermissionTipDialog(Context context, @StringRes int resId, final int type, final PermissionTipDialogCallback permissionTipDialogCallback) {

        final SettingService settingService = AndPermission.permissionSetting(context);

        new AlertDialog.Builder(context).setTitle("权限申请")
                .setMessage(resId)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingService.cancel();
                        if (permissionTipDialogCallback != null) {
                            permissionTipDialogCallback.cancel();
                        }
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type <= 0) {
                            settingService.execute();
                        } else {
                            settingService.execute(type);
                        }
                        if (permissionTipDialogCallback != null) {
                            permissionTipDialogCallback.execute();
                        }
                    }
                })
                .create()
                .show();
    }


}
