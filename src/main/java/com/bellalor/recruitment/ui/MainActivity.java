/*
 * Runs the app's main screen: two swipe-locked pages (a home page plus a personal or company page
 * chosen by login role), a publish button that leads to video recording, a share and report popup,
 * and a self-update flow. Permission requests start it all, and when every permission is granted,
 * checkVersion asks the server for a newer build, which showUpdateDialog offers, FileDownloader
 * fetches and installApk installs once the signature check passes. Share events arrive through
 * EventBus as video beans; the latest bean is kept in userInfoShowBean, and the popup's clicks use
 * it to find, download or report that video. The download listeners, updateDialog and the progress
 * bar are shared fields, set in that order.
 */
package com.bellalor.recruitment.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bellalor.recruitment.MyApplication;
import com.bellalor.recruitment.R;
import com.bellalor.recruitment.adapter.MainAdapter;
import com.bellalor.recruitment.common.BaseFragmentActivity;
import com.bellalor.recruitment.constant.Constant;
import com.bellalor.recruitment.constant.SysConfig;
import com.bellalor.recruitment.constant.UIConstant;
import com.bellalor.recruitment.data.network.RetrofitClient;
import com.bellalor.recruitment.domain.IndexVideoInfoBean;
import com.bellalor.recruitment.domain.VersionCheckResultBean;
import com.bellalor.recruitment.ui.fragment.CompanyFragment;
import com.bellalor.recruitment.ui.fragment.IndexFragment;
import com.bellalor.recruitment.ui.fragment.MineFragment;
import com.bellalor.recruitment.ui.index.RecordVedioActivity;
import com.bellalor.recruitment.ui.index.ReportActivity;
import com.bellalor.recruitment.ui.index.SetCompanyInfoActivity;
import com.bellalor.recruitment.ui.index.SetUserInfoActivity;
import com.bellalor.recruitment.ui.login.LoginActivity;
import com.bellalor.recruitment.utils.AnimDialogUtils;
import com.bellalor.recruitment.utils.AppInfoUtils;
import com.bellalor.recruitment.utils.CommonUtils;
import com.bellalor.recruitment.utils.JumpPermissionManagement;
import com.bellalor.recruitment.utils.PopupWindowUtils;
import com.bellalor.recruitment.utils.UiUtils;
import com.bellalor.recruitment.utils.VideoManageUtils;
import com.bellalor.recruitment.widget.NoScrollViewPager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class MainActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Static handle to the live instance. It is set in initLogic and cleared in onDestroy, so it
     * is null before the screen starts and after it is destroyed.
     */
    public static MainActivity MAIN_ACTIVITY = null;

    @BindView(R.id.vp_main_content)
    NoScrollViewPager viewPager;
    @BindView(R.id.fl_main_parents)
    FrameLayout fl_parents;
    @BindView(R.id.iv_main_index)
    ImageView iv_index;
    @BindView(R.id.iv_main_mine)
    ImageView iv_mine;
    @BindView(R.id.iv_main_realse)
    ImageView iv_realse;
    @BindView(R.id.rl_main_index)
    RelativeLayout rl_index;
    @BindView(R.id.rl_main_mine)
    RelativeLayout rl_mine;

    /**
     * Page list for the view pager. Index 0 is always the home page, and index 1 is the personal
     * or company page, which onClick selects by those indexes.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private PopupWindow pw;
    /**
     * Bean from the most recent share event. The share and report cases in onClick and the video
     * download helpers read it, and it is only assigned when the share popup is opened.
     */
    private IndexVideoInfoBean.Object1Bean userInfoShowBean;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always more than 2000 ms after it.
     */
    private long exitTime;
    /**
     * Created in requestFilePermission. onClick and initDialog call isGranted on it, so that
     * request must have run before either is used.
     */
    private RxPermissions rxPermissions;
    private boolean isPermissionOk = true;
    //是否设置资料
    private boolean isSetInfo;
    private CompanyFragment companyFragment;
    private String authorities;
    private ProgressBar mDownloadingProgressBar;
    private boolean isLoading;
    private OnFileDownloadStatusListener mOnFileDownloadStatusListener;
    private OnDownloadFileChangeListener mOnDownloadFileChangeListener;
    /**
     * Update dialog built in showUpdateDialog. The download listeners dismiss it when the download
     * completes or fails.
     */
    private Dialog updateDialog;
    /**
     * Set only after initFileDownload registers both listeners, so onDestroy unregisters them only
     * when they exist.
     */
    private boolean fileDownloadRegistered = false;
    private TextView mUpdateMsg;

    @Override
    protected void initEvent() {
        // The activity itself handles these clicks and the share popup's clicks through the single
        // onClick switch.
        rl_index.setOnClickListener(this);
        rl_mine.setOnClickListener(this);
        iv_realse.setOnClickListener(this);
        //申请文件读写权限
        requestFilePermission();
    }

    /**
     * Asks for storage, camera and microphone together. RxPermissions emits one Boolean that is
     * true only when all four are granted, so a single denial skips the version check and shows a
     * hint instead.
     */
    @SuppressLint("CheckResult")
    private void requestFilePermission() {
        //根據授權情況作相應操作
        rxPermissions = new RxPermissions(this);

        // The RxPermissions instance is stored in the field because later camera checks reuse it.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                        ,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Update checking is gated on this grant because the update package is
                        // written to external storage.
                        if (granted) {
                            //去检查新版本
                            checkVersion();
                        } else {
                            UiUtils.showToast("为了提供更好用户体验,请允许相关权限");
                        }
                    }
                });
    }

    //录制视频权限
    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // Asks for camera and microphone again before recording. If both are granted it opens the
        // recorder; if either is refused it shows a dialog offering to jump to the app's
        // permission settings.
        rxPermissions.request(
                Manifest.permission.CAMERA
                ,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startActivity(new Intent(MainActivity.this.context, RecordVedioActivity.class));
                        } else {
                            // The positive button hands off to
                            // JumpPermissionManagement.ApplicationInfo, and the negative button
                            // only cancels the dialog, leaving recording closed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setMessage("APP更新缺少必要权限\n"
                                    + ", 请点击\"设置\"-\"权限\"-\"存储\", 打开所需权限");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    JumpPermissionManagement.ApplicationInfo(MainActivity.this);
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }

                });
    }

    @Override
    protected void initLogic() {
        // Publishes this instance through the static handle that onDestroy clears.
        MAIN_ACTIVITY = this;
        authorities = "com.bellalor.recruitment.provider";

        // Registration is needed for onMessageEvent to receive share beans; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        ((MyApplication) getApplication()).addActivity(this);

        // Marks the home tab selected to match page 0, which initIndex shows first.
        iv_index.setSelected(true);
        initIndex();

        //去登錄
        loginChat();

    }

    //--FileDownloader --start
    private void initFileDownload() {
        // create initialize builder
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);

        // config the FileDownloadDir
        builder.configFileDownloadDir(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "recruitment");

        // config the max concurrent download task size
        builder.configDownloadTaskSize(3);

        // config retry download times when failed
        builder.configRetryDownloadTimes(5);

        // config enable debug mode
        builder.configDebugMode(true);

        // config connect timeout
        builder.configConnectTimeout(25000); // 25s

        // using initialize builder to create FileDownloadConfiguration
        FileDownloadConfiguration configuration = builder.build();

        // init FileDownloader with configuration
        FileDownloader.init(configuration);

        // Status listener for the update download. It sizes the progress bar when the download is
        // prepared, advances it while downloading, installs on completion and closes the dialog on
        // failure.
        mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

            @Override
            public void onFileDownloadStatusPrepared(
                    final DownloadFileInfo downloadFileInfo) {
                // Sizes come back as long and are cast to int, since ProgressBar only takes int
                // values.
                final int max = (int) downloadFileInfo.getFileSizeLong();
                final int progress = (int) downloadFileInfo.getDownloadedSizeLong();

                // The scale is how far the size exceeds Integer.MAX_VALUE. Example: a
                // 5,000,000-byte file gives about 0.0023, so the bar gets max 5,000,000 and, with
                // 1,000,000 bytes done, progress 1,000,000, which is 20 percent.
                double scale = max / (double) Integer.MAX_VALUE;

                int maxTemp, progressTemp;
                // When the scale is above 1, the max is pinned to Integer.MAX_VALUE and progress
                // is divided by the same scale, so the bar's ratio stays the same.
                if (scale > 1d){
                    maxTemp = Integer.MAX_VALUE;
                    progressTemp = (int)(progress / scale);
                }else {
                    maxTemp = max;
                    progressTemp = progress;
                }

                // mDownloadingProgressBar was assigned in showUpdateDialog before the update
                // button could start this download.
                mDownloadingProgressBar.setMax(maxTemp);
                mDownloadingProgressBar.setProgress(progressTemp);

            }

            @Override
            public void onFileDownloadStatusDownloading(
                    final DownloadFileInfo downloadFileInfo, float downloadSpeed,
                    long remainingTime) {
                // The same scaling as in the prepared callback, applied only to progress because
                // the max was set there.
                int max = (int)downloadFileInfo.getFileSizeLong();
                int progress = (int)downloadFileInfo.getDownloadedSizeLong();

                double scale = max / (double) Integer.MAX_VALUE;
                int progressTemp;
                if (scale > 1d){
                    progressTemp = (int)(progress / scale);
                }else {
                    progressTemp = progress;
                }

                mDownloadingProgressBar.setProgress(progressTemp);

            }

            @Override
            public void onFileDownloadStatusPaused(final DownloadFileInfo downloadFileInfo) {
            }

            @Override
            public void onFileDownloadStatusPreparing(final DownloadFileInfo downloadFileInfo) {
            }

            @Override
            public void onFileDownloadStatusCompleted(final DownloadFileInfo downloadFileInfo) {
                // The dialog is closed before the installer starts, because it is not cancelable
                // and would otherwise stay on screen.
                updateDialog.dismiss();
                installApk(downloadFileInfo.getFilePath());
            }

            @Override
            public void onFileDownloadStatusFailed(final String url,
                                                   final DownloadFileInfo downloadFileInfo,
                                                   final FileDownloadStatusFailReason failReason) {
                String failType = failReason.getType();
                String failUrl = failReason.getUrl();

                if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL
                        .equals(failType)) {
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
                        .equals(failType)) {
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED
                        .equals(failType)) {
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                        .equals(failType)) {
                }

                Throwable failCause = failReason.getCause();
                String failMsg = failReason.getMessage();
                // Every failure type ends the same way: the dialog closes and a generic failure
                // toast appears.
                updateDialog.dismiss();
                UiUtils.showToast("下载失败");

            }

            @Override
            public void onFileDownloadStatusRetrying(
                    final DownloadFileInfo downloadFileInfo, int retryTimes) {
            }

            @Override
            public void onFileDownloadStatusWaiting(final DownloadFileInfo downloadFileInfo) {
            }
        };

        // Registered globally with FileDownloader, so onDestroy has to unregister it through the
        // fileDownloadRegistered flag.
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);

        // Change listener whose callbacks do nothing. It is registered and unregistered together
        // with the status listener.
        mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

            @Override
            public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
            }

            @Override
            public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo , Type type) {
            }

            @Override
            public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
            }

        };

        // register a listener
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
        // Flags that both listeners are now registered, which is what onDestroy checks.
        fileDownloadRegistered = true;

    }

    /**
     * 安装app
     * @param filePath
     */
    private void installApk(String filePath) {
        try {
            Log.e("aaa", "要安装的 apk 路径为==" + filePath);
            File file = new File(filePath);
            Log.e("aa", "apk file exists = " + file.exists());
            // Refuses to launch the installer unless the archive's package name and signatures
            // match this installed app, and tells the user the download failed.
            if (!isSignedLikeThisApp(filePath)) {
                Log.e("aa", "apk package or signature does not match");
                UiUtils.showToast("下载失败");
                return;
            }

            // NEW_TASK lets the system installer open as its own task.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 (API 24) a file URI passed in an intent throws
            // FileUriExposedException. Newer systems therefore get a FileProvider content URI with
            // a temporary read grant, while older ones get the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The provider authority is the package name plus ".provider", and it must match a
                // provider declared in the manifest, or getUriForFile throws. That exception lands
                // in the catch below.
                Uri uri = FileProvider.getUriForFile(this, getPackageName()+".provider", file);
                Log.e("aaa", "N  要安装的 apk 路径为==" + uri.getPath());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                Log.e("aaa", "<N  要安装的 apk 路径为==" + filePath);
                intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to build or start the install intent is only logged, so the user sees
            // nothing further.
            Log.e("aa", "install apk error " + e.getMessage());
            e.printStackTrace();
        } catch (Error e){
            Log.e("aa", "install apk error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the archive parses, has this app's package name, has at least one
     * signature, and its signature array equals the installed app's signature array element by
     * element and in order.
     */
    private boolean isSignedLikeThisApp(String filePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for a file that is not a readable package, which
            // is treated as a mismatch.
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // This lookup only throws NameNotFoundException if this app's own package is missing,
            // and that case also yields false.
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty signature array is rejected outright. Without that check, two empty arrays
            // would compare equal.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //-- end

    //0.检查更新版本号
    private void checkVersion() {
        // Sends the installed version code as a string. The server's answer decides whether any
        // update dialog appears.
        int version = AppInfoUtils.getVersionCode(this);
        //1.请求网络查询该版本号
        RetrofitClient.getInstance(CommonUtils.getContext())   //创建对象,传入上下文对象
                .checkUpdateVersion(String.valueOf(version), new Observer<VersionCheckResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VersionCheckResultBean versionCheckResultBean) {
                        //2.根据情况做出升级提示
                        showUpdateDialog(versionCheckResultBean);
                    }

                    // Network errors are dropped silently, so a failed check simply shows no
                    // update prompt.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 1.判断是否要升级
     * 2.升级的话判断要不要强制升级
     *
     * @param bean
     */
    private void showUpdateDialog(final VersionCheckResultBean bean) {
        // The response is ignored unless it carries a numeric version code and a download URL that
        // starts with "http" and ends with ".apk", both compared in lowercase.
        if (bean.getObject1() == null ||
                TextUtils.isEmpty(bean.getObject1().getVersionCode()) ||
                !TextUtils.isDigitsOnly(bean.getObject1().getVersionCode()) ||
                TextUtils.isEmpty(bean.getObject1().getAppDownloadUrl()) ||
                !bean.getObject1().getAppDownloadUrl().toLowerCase().startsWith("http") ||
                !bean.getObject1().getAppDownloadUrl().toLowerCase().endsWith(".apk")) {

            return;
        }

        // Compared with the server's code below, so only a strictly newer build opens the dialog.
        int versionCode = AppInfoUtils.getVersionCode(this);
        String newUrl = bean.getObject1().getAppDownloadUrl();
        // The text after the last slash becomes the saved file name. For example, a URL ending in
        // /app-2.apk is saved as app-2.apk.
        final String newFileName = newUrl.substring(newUrl.lastIndexOf("/") + 1);

        // Example: an installed code of 12 and a server code of "13" opens the dialog, while "12"
        // or "11" does nothing.
        if (versionCode < Integer.parseInt(bean.getObject1().getVersionCode())) {
            updateDialog = new android.app.AlertDialog.Builder(this).create();
            // Back presses and outside taps cannot close the dialog; only the two buttons or the
            // download callbacks can.
            updateDialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.layout_custom_update_dialog, null);
            updateDialog.show();  // 此行需放在setContentView()以上
            updateDialog.getWindow().setContentView(dialogView);
            final TextView close = (TextView) dialogView.findViewById(R.id.cancleBtn);
            final TextView update = (TextView) dialogView.findViewById(R.id.updateBtn);
            mUpdateMsg = (TextView) dialogView.findViewById(R.id.msg);
            final LinearLayout progressFrame = (LinearLayout) dialogView.findViewById(R.id.loadingProgressFram);
            mDownloadingProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);

            mUpdateMsg.setText(bean.getObject1().getUpgradePrompt());

            // Close dismisses the dialog. When getAppForce is "1", it also kills the process, so
            // the app cannot go on running the old build.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    //强制升级
                    if (bean.getObject1().getAppForce().equals("1")) {
                        Process.killProcess(Process.myPid());
                    }
                }
            });

            // Update swaps both buttons for the progress frame, so it can only be tapped once.
            // That also means initFileDownload configures the downloader and registers its
            // listeners only once per dialog.
            update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close.setVisibility(View.GONE);
                    update.setVisibility(View.GONE);
                    progressFrame.setVisibility(View.VISIBLE);
                    mUpdateMsg.setText("正在下载，请稍后");
                    //下载新安装包
                    initFileDownload();
                    String newUrl = bean.getObject1().getAppDownloadUrl();

                    // Detection decides between a new download task and resuming one that
                    // FileDownloader already knows for this URL.
                    FileDownloader.detect(newUrl, new OnDetectBigUrlFileListener() {
                        @Override
                        public void onDetectNewDownloadFile(String downloadUrl, String fileDir,
                                                            String fileName, long fileSize) {
                            // create and start download task
                            Log.e("aaaa", "**** file will save as :" + File.separator + newFileName);

                            // The file is saved under the name taken from the URL earlier, not
                            // under the name reported by detection.
                            FileDownloader.createAndStart(downloadUrl, "", newFileName);
                        }

                        @Override
                        public void onDetectUrlFileExist(String url) {
                            // A file already known for this URL is restarted directly, without a
                            // new detection pass.
                            Log.e("aaa", "onDetectUrlFileExist  url = " + url);
                            // 更新下载，不必再次触发检测，直接recovery下载即可
                            FileDownloader.start(url);
                        }

                        @Override
                        public void onDetectUrlFileFailed(String url,
                                                          DetectBigUrlFileFailReason failReason) {
                            // A failed detection ends the flow: a toast appears and the dialog
                            // closes, with no retry.
                            UiUtils.showToast("下载失败");
                            updateDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Signs in to chat with the credentials stored under "username" and "psw", but only when both
     * are non-empty.
     */
    private void loginChat() {
        String username = sp.getString("username", "");
        String password = sp.getString("psw", "");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            MyApplication.hx_login(username, password);
        }
    }

    /**
     * Shared notice dialog. Type 0 sends the user to the profile or company info screen chosen by
     * role; any other type goes to recording, asking for camera and microphone first if either is
     * missing. The dialog is dismissed after either choice.
     */
    private void initDialog(final int type, Spannable span) {
        final View view = View.inflate(getApplicationContext(), R.layout.dialog_shownotice, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        //点击外部不消失
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);
        tv_content.setText(span);

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });

        bt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNoSetInfoDialog passes type 0 and setSafeNoticeDialog passes type 1.
                if (type == 0) {
                    //去填写信息页
                    if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {
                        startActivity(new Intent(context, SetUserInfoActivity.class));
                    } else {
                        startActivity(new Intent(context, SetCompanyInfoActivity.class));
                    }

                } else {
                    //跳转到录视频页
                    if (rxPermissions.isGranted(Manifest.permission.CAMERA)&&rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        // When the permission request is needed instead, recording only starts
                        // from its callback once both permissions are granted.
                        startActivity(new Intent(context, RecordVedioActivity.class));
                    } else {
                        requestCameraPermission();
                    }
                }

                dialog.dissmiss();
            }
        });
    }

    /**
     * Builds the two pages once. Page 1 depends on SysConfig.CURRENTROLE at this moment, so the
     * role must already be known.
     */
    private void initIndex() {
        IndexFragment indexFragment = new IndexFragment();
        fragmentList.add(indexFragment);
        // Users get the personal page and every other role gets the company page. companyFragment
        // is kept in a field for that case.
        if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {
            MineFragment mineFragment = new MineFragment();
            fragmentList.add(mineFragment);
        } else {
            companyFragment = new CompanyFragment();
            fragmentList.add(companyFragment);
        }

        // The adapter takes the same list, so the indexes used in onClick line up with the order
        // of the adds above.
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_main_index:
                viewPager.setCurrentItem(0);
                iv_index.setSelected(true);
                iv_mine.setSelected(false);
                break;

            // Page 1 requires a login. Without one, the tab stays unchanged and the login screen
            // opens.
            case R.id.rl_main_mine:
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                viewPager.setCurrentItem(1);
                iv_index.setSelected(false);
                iv_mine.setSelected(true);
                break;

            case R.id.iv_main_realse:
                if (!CommonUtils.isLogin()) {
                    UiUtils.showToast("您还未登录请先登录！");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                // Publishing needs a login, completed info and camera plus microphone permission,
                // checked in that order. Companies are further routed by audit flag: "0000" shows
                // the audit dialog, "0101" opens the recorder, "0102" shows the rejection, and any
                // other value does nothing.
                if (SysConfig.ISSETINFO) {
                    //有录视频权限
                    if (rxPermissions.isGranted(Manifest.permission.CAMERA)&&rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {
                            setSafeNoticeDialog();
                        } else {
                            if("0000".equals(Constant.AUDITFLAG)){
                                showAuditDialog();
                            }else if("0101".equals(Constant.AUDITFLAG)){
                                startActivity(new Intent(context, RecordVedioActivity.class));
                            }else if("0102".equals(Constant.AUDITFLAG)){
                                showRefuseDialog();
                            }
                        }
                    } else {
                        //申请权限
                        requestCameraPermission();
                    }
                } else {
                    showNoSetInfoDialog();
                }
                break;

            // The three share targets behave the same apart from the name shown. Each needs a
            // network connection, reuses a local copy of the video if one exists, otherwise
            // downloads it, and then closes the popup.
            case R.id.rl_share_qq:
                if (CommonUtils.checkNetworkState()) {
                    // userInfoShowBean is always set here, since these ids belong to the popup
                    // that showShareDialog builds after storing the bean.
                    if (checkVideoExist(userInfoShowBean.getVo().getVideoId())) {
                        showVideoSaveSuccessDialog("qq");
                    } else {
                        downLoadVideoTask("qq");
                    }
                    pw.dismiss();
                } else {
                    UiUtils.showToast("网络或服务器异常");
                }
                break;

            case R.id.rl_share_wechat:
                if (CommonUtils.checkNetworkState()) {
                    if (checkVideoExist(userInfoShowBean.getVo().getVideoId())) {
                        showVideoSaveSuccessDialog("微信");
                    } else {
                        downLoadVideoTask("微信");
                    }
                    pw.dismiss();
                } else {
                    UiUtils.showToast("网络或服务器异常");
                }
                break;

            case R.id.rl_share_weibo:
                if (CommonUtils.checkNetworkState()) {
                    if (checkVideoExist(userInfoShowBean.getVo().getVideoId())) {
                        showVideoSaveSuccessDialog("微博");
                    } else {
                        downLoadVideoTask("微博");
                    }
                    pw.dismiss();
                } else {
                    UiUtils.showToast("网络或服务器异常");
                }
                break;

            case R.id.tv_share_cancle:
                pw.dismiss();
                break;

            // Opens the report screen for the current video, with isReportVideo marking the report
            // as being about a video.
            case R.id.tv_share_report:
                intent = new Intent(context, ReportActivity.class);
                intent.putExtra("videoId", userInfoShowBean.getVo().getVideoId());
                intent.putExtra("isReportVideo", true);
                startActivity(intent);
                pw.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Tells whether the video is already saved under its expected path in DCIM/recruitment, named
     * by its video id.
     */
    public boolean checkVideoExist(String videoId) {
        File file = new File(getVideoPath(videoId));

        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Downloads the current bean's video through Retrofit and saves it locally. The prefix is the
     * share target's name, passed through to the success dialog's text.
     */
    private void downLoadVideoTask(final String prefix) {
        RetrofitClient.getInstance(CommonUtils.getContext()).downLoadVideo(userInfoShowBean.getVo().getVideoUrl(),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog opens on subscribe and is closed by either onError
                        // or onComplete.
                        startProgressDialog();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //下载视频
                        InputStream is = responseBody.byteStream();
                        // The gallery entry, the success dialog and the share event follow only a
                        // complete write; a failed one removes the partial file and says so.
                        boolean flag = writeFileToSDCard(is);
                        // The path is derived again from the same video id that writeFileToSDCard
                        // used, so both refer to the same file.
                        String videoPath = getVideoPath(userInfoShowBean.getVo().getVideoId());
                        if (flag) {
                            // The media scan broadcast and insertVideo2Pic make the saved video
                            // visible to gallery apps, which the success dialog asks the user to
                            // share from.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath))));
                            VideoManageUtils.insertVideo2Pic(videoPath);
                            // Posted with runOnUiThread, so the dialog shows whichever thread
                            // delivers onNext.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showVideoSaveSuccessDialog(prefix);
                                    // Posts a map with share set to "1" and the video id, so any
                                    // subscriber for Map can record the share. Exceptions from
                                    // posting are swallowed, so the dialog still stands.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("share", "1");
                                    params.put("videoId", userInfoShowBean.getVo().getVideoId());
                                    try {
                                        EventBus.getDefault().post(params);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            // Removes whatever part of the file was written, so checkVideoExist
                            // will not report a truncated copy as saved.
                            new File(videoPath).delete();
                            UiUtils.showToast("下载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the progress dialog is closed here, since onComplete
                        // does not follow an error.
                        UiUtils.showToast("网络或服务器异常");
                        stopProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        stopProgressDialog();
                    }

                }

        );
    }

    /**
     * Not cancelable by outside taps. The message names the chosen platform twice, for example
     * "微信" for WeChat.
     */
    private void showVideoSaveSuccessDialog(String prefix) {
        final View view = View.inflate(getApplicationContext(), R.layout.dialog_share, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_share_ok);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);

        tv_content.setText("由于" + prefix + "分享限制，请到" + prefix + "上传视频分享");

        bt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
    }

    /**
     * Copies the stream into the current video's file. It returns true only when the copy and both
     * closes finish without an IOException; any such exception, including one from opening the
     * file, returns false.
     */
    private boolean writeFileToSDCard(InputStream is) {
        File file = new File(getVideoPath(userInfoShowBean.getVo().getVideoId()));
        OutputStream os = null;
        try {
            try {
                // A 4 KB buffer. For example, a 10,000-byte body could arrive as reads of 4096,
                // 4096 and 1808 bytes, then -1, although a read may return fewer bytes at any
                // point.
                byte[] buff = new byte[1024 * 4];
                os = new FileOutputStream(file);
                while (true) {
                    int len = is.read(buff);
                    if (len == -1) {
                        os.flush();
                        break;
                    }
                    os.write(buff, 0, len);
                }
            } finally {
                // Both streams are closed whether or not the copy succeeded. An exception from
                // either close also yields false.
                if (is != null) is.close();
                if (os != null) os.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the DCIM/recruitment folder on external storage, creating it if needed. When storage
     * is not mounted it shows a toast and returns null.
     */
    public static String getSDPath() {
        //判断sd卡是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            // mkdir creates only this last folder level, and its result is not checked.
            File file = new File(sdDir.toString() + "/DCIM/recruitment/");
            if (!file.exists()) {
                file.mkdir();
            }
            return file.toString();
        } else {
            UiUtils.showToast("未找到存储卡，无法保持小视频！");
        }
        return null;
    }

    /**
     * Builds the saved video path as that folder, then the id, then ".mp4". Each video id maps to
     * one file, so downloading again overwrites it.
     */
    public static String getVideoPath(String videoId) {
        String sdPath = getSDPath();
        return sdPath + "/" + videoId + ".mp4";
    }

    /**
     * Shown when the company audit flag is "0102". It shows the rejection reason from
     * Constant.REASON, and its button reopens the company info screen.
     */
    private void showRefuseDialog() {
        final View view = View.inflate(getApplicationContext(), R.layout.dialog_companystatus, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_tag = (TextView) view.findViewById(R.id.tv_dialog_tag);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);

        tv_tag.setText("企业认证失败");
        tv_content.setText(Constant.REASON);
        bt_ok.setText("立即提交");

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });

        bt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SetCompanyInfoActivity.class));
                dialog.dissmiss();
            }
        });
    }

    /**
     * Shown while the company audit flag is "0000". Both controls only close it, so the layout's
     * own text carries the message.
     */
    private void showAuditDialog() {
        final View view = View.inflate(getApplicationContext(), R.layout.dialog_companystatus, null);
        final AnimDialogUtils dialog = new AnimDialogUtils(this);
        dialog.showDialog(view, UIConstant.UNCERTAINTY, UIConstant.CENTER, R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(false);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        Button bt_ok = (Button) view.findViewById(R.id.bt_dialog_ok);

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });

        bt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
    }

    //填写所有信息开始录视频弹框
    private void setSafeNoticeDialog() {
        // Shows the privacy reminder with the phrase about contact details in red, and uses type 1
        // so confirming leads to recording.
        Spannable span = UiUtils.setTextSpan("为保护您个人的隐私安全，请不要在视频简历中透露任何联系方式", Color.parseColor("#E43437"),
                "任何联系方式");
        initDialog(1, span);
    }

    //没设置信息弹框提示
    private void showNoSetInfoDialog() {
        // Picks the wording by role: personal info entry for users and company verification
        // otherwise. Type 0 sends the user to the matching form.
        Spannable span;
        if (SysConfig.CURRENTROLE == SysConfig.TYPE_LOGIN_USER) {
            span = UiUtils.setTextSpan("需要进行信息录入才可以进行简历视频发布喔！", Color.parseColor("#E43437"),
                    "简历视频发布");

        } else {
            span = UiUtils.setTextSpan("需要进行企业认证才可以进行简历视频发布喔！", Color.parseColor("#E43437"),
                    "简历视频发布");
        }
        initDialog(0, span);
    }

    //显示分享弹框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexVideoInfoBean.Object1Bean userInfoShowBean) {
        // EventBus delivers this on the main thread, so every posted Object1Bean opens the share
        // popup for that video.
        showShareDialog(userInfoShowBean);
    }

    /**
     * Stores the bean first, because the popup's click handlers in onClick read it.
     */
    private void showShareDialog(IndexVideoInfoBean.Object1Bean userInfoShowBean) {
        this.userInfoShowBean = userInfoShowBean;
        View view = View.inflate(context, R.layout.pop_share, null);
        TextView tv_report = (TextView) view.findViewById(R.id.tv_share_report);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_share_cancle);
        RelativeLayout rl_qq = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        RelativeLayout rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_share_wechat);
        RelativeLayout rl_weibo = (RelativeLayout) view.findViewById(R.id.rl_share_weibo);

        // A full-size popup anchored at the bottom of the root frame.
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // pw keeps only the most recent popup, and that is the one onClick dismisses.
        pw = PopupWindowUtils.creatPopupWindow(view, width, height);
        pw.showAtLocation(fl_parents, Gravity.BOTTOM, 0, 0);

        // All five controls route to this activity's onClick, where each has its own case.
        tv_report.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_weibo.setOnClickListener(this);
    }

    /**
     * Releases the shared registrations. The static handle is cleared so nothing else holds this
     * destroyed instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MAIN_ACTIVITY = null;
        EventBus.getDefault().unregister(this);
        //注销文件下载监听器
        if(fileDownloadRegistered ){
            // Downloader listeners are removed only if the update download was started, which is
            // what set the flag.
            FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
            FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
        }
    }

    @Override
    public int initView() {
        return R.layout.activity_main;
    }


    //两次返回键退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so it never reaches the default handling that would simply
        // close the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms exits. For example, a press at 10,000 ms stores that
            // time, and a second press at 11,500 ms is 1,500 ms later, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出APP操作
    private void exitApp() {
        // Finishes the activity and then ends the process outright, so no other screens or
        // background work survive.
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
