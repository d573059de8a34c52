/*
 * Base activity that turns view requests into background work. Local database reads and writes run
 * through ReflectiveTask on new threads. Server calls run through ApiPostThread, after a
 * system-time request whose result becomes the auth value of the real request. Results come back
 * on the worker thread or, through activity.runOnUiThread, on the UI thread, and go to view
 * interfaces; for generic parameters, instanceof checks pick the interface. Responses pass a
 * shared status gate: login-limit and unlogged states (for many calls also account-not-found) go
 * to onLoginAuthErr, other failures to a toast or a failure callback, and success usually stores
 * the member point through SysPrefer. Paged downloads share the apiPostThread array, which each
 * one clears before storing its new system-time thread in slot 0.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.util.iab.Purchase;
import app.common.DeviceInfo;
import app.common.FileUtils;
import app.about.ArticlePagerFragment;
import app.task2.ReflectiveTask;
import app.support.debug.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiGetByteTask;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.CollectUpdateSta;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.enums.from.HomeChannelListFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.enums.from.SearchFragFrom;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.interfaces.AudioListener;
import com.galdador.oner.interfaces.CollectAddListener;
import com.galdador.oner.interfaces.CollectDelListener;
import com.galdador.oner.interfaces.IabTaskListener;
import com.galdador.oner.interfaces.IabTopupTaskListener;
import com.galdador.oner.interfaces.TaskErrListener;
import com.galdador.oner.interfaces.TaskHotListener;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.LoginItem;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.BuyItemListItem;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.model.load.ConsumeArticleItem;
import com.galdador.oner.model.load.ConsumePromoItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.HotItem;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.load.TraceShareItem;
import com.galdador.oner.model.param.ParamArticle;
import com.galdador.oner.model.param.ParamBuyItemList;
import com.galdador.oner.model.param.ParamCollectBackup;
import com.galdador.oner.model.param.ParamConsumePromo;
import com.galdador.oner.model.param.ParamExeBuy;
import com.galdador.oner.model.param.ParamExeRent;
import com.galdador.oner.model.param.ParamHome;
import com.galdador.oner.model.param.ParamHot;
import com.galdador.oner.model.param.ParamLogin;
import com.galdador.oner.model.param.ParamLoginGuest;
import com.galdador.oner.model.param.ParamLogout;
import com.galdador.oner.model.param.ParamOneCollect;
import com.galdador.oner.model.param.ParamReward;
import com.galdador.oner.model.param.ParamSubsAdd;
import com.galdador.oner.model.param.ParamSubsDel;
import com.galdador.oner.model.param.ParamSysTime;
import com.galdador.oner.model.param.ParamTraceShare;
import com.galdador.oner.model.param.ParamUpdtPushToken;
import com.galdador.oner.model.rtn.RtnArticle;
import com.galdador.oner.model.rtn.RtnBuyItemList;
import com.galdador.oner.model.rtn.RtnCollectBackup;
import com.galdador.oner.model.rtn.RtnConsumeArticle;
import com.galdador.oner.model.rtn.RtnConsumePromo;
import com.galdador.oner.model.rtn.RtnHome;
import com.galdador.oner.model.rtn.RtnHot;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnLoginGuest;
import com.galdador.oner.model.rtn.RtnLogout;
import com.galdador.oner.model.rtn.RtnOneCollect;
import com.galdador.oner.model.rtn.RtnReward;
import com.galdador.oner.model.rtn.RtnSubsAdd;
import com.galdador.oner.model.rtn.RtnSubsDel;
import com.galdador.oner.model.rtn.RtnSysTime;
import com.galdador.oner.model.rtn.RtnTraceShare;
import com.galdador.oner.model.rtn.RtnUpdtPushToken;
import com.galdador.oner.view.ArticlePdfView;
import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;
import com.galdador.oner.view.BuyHisPubListView;
import com.galdador.oner.view.BuyHisView;
import com.galdador.oner.view.BuyRentHisView;
import com.galdador.oner.view.BuyView;
import com.galdador.oner.view.CollectView;
import com.galdador.oner.view.ForgotView;
import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.HomePromoListView;
import com.galdador.oner.view.HomePromoMoreListView;
import com.galdador.oner.view.HomeSectionListView;
import com.galdador.oner.view.HomeView;
import com.galdador.oner.view.HotView;
import com.galdador.oner.view.MainView;
import com.galdador.oner.view.NoticeListView;
import com.galdador.oner.view.PreferArticleView;
import com.galdador.oner.view.RegistView;
import com.galdador.oner.view.ResetPwdView;
import com.galdador.oner.view.RewardView;
import com.galdador.oner.view.SearchView;
import com.galdador.oner.view.Step2View;
import com.galdador.oner.view.Step3View;
import com.galdador.oner.view.SubsAddView;
import com.galdador.oner.view.SubsDelView;
import com.galdador.oner.view.SubsSectionListView;
import com.galdador.oner.view.SubsView;
import com.galdador.oner.view.TopupRecView;
import com.galdador.oner.view.UnLoginView;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.GenericLinkedList;
import com.util.common.PageUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseTaskActivity extends BaseSqlActivity {

    /**
     * Subfolder names for the article caches. Each name is used both as the cache directory
     * argument and as the first argument of the file-name helpers, so the audio and PDF copies of
     * one article id are kept in different folders.
     */
    public interface Folder {
        String Audio = "ArticleAudio";
        String Pdf = "ArticlePdf";
    }

    /**
     * Request threads of the current paged download. stopThread interrupts and clears all three
     * slots. The paged dwn methods store their system-time thread in slot 0 and return this same
     * array object, not a copy, so a caller holding it later sees whatever a newer call stores
     * there.
     */
    public Thread[] apiPostThread = new Thread[3];

    /**
     * Uploads one collect change for an item restored from local storage, and blocks the calling
     * thread until the request thread ends. auth must already hold a system-time value. The item
     * supplies the act, article id, pub id and collect date used below.
     */
    final void doPostCollect2Server(final Activity activity, final CollectView view, final String auth,
                                    final CollectRestoreItem.DataBean item) {
        // The request combines the stored account and member token with the item's act, article id
        // and collect date, plus the device fields (language, encoded device name, OS release, API
        // and app versions) that every request built in this class carries.
        final ParamOneCollect paramObj = new ParamOneCollect();
        paramObj.setAuth(auth);
        paramObj.setAccount(SysPrefer.getAccount(getContext()));
        paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
        paramObj.setAct(item.getAct());
        paramObj.setArticle_id(item.getArticle_id());
        paramObj.setCollect_date(item.getCollect_date());
        paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
        paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
        paramObj.setOs_ver(Build.VERSION.RELEASE);
        paramObj.setApi_ver("1.0");
        paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
        String paramInfo = "http" + paramObj.getJSON();

        // execute() starts the request and returns the thread that the join below waits on. The
        // server result arrives in the listener, not as a return value, so anything the caller
        // needs from it must be handled there.
        Thread thread = new ApiPostThread<>(getProgDialog(),
                                            activity,
                                            Api.getCollectMt0503Url(getContext()),
                                            RtnOneCollect.class,
                                            new ApiPostThread.ApiAsyncProgTaskListener() {
                                                @Override
                                                public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                                    String param_obj,
                                                                                    String param_url,
                                                                                    BaseRtn rtn) {
                                                    // The Logger chain logs the response and its result
                                                    // is compared with status codes. Here only responses
                                                    // that are neither Exceed_Login_Limit nor UnLogin
                                                    // are handled. Those two statuses end silently with
                                                    // no view callback, unlike most methods below, which
                                                    // report them through onLoginAuthErr.
                                                    if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                            .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                            && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                        if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                            // The server message of a failed upload is shown as
                                                            // a toast only when Api.useProduction is false. The
                                                            // view is told about the failure in every
                                                            // non-success case, whatever that flag says.
                                                            if (!Api.useProduction) {
                                                                AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                            }
                                                            Logger.newBuilder("onPostCollect2ServerFailed ").append(item.getArticle_id()).toString();
                                                            // The failure callback receives the act, pub id and
                                                            // article id of the item, so a view that uploads
                                                            // several items can tell which one failed.
                                                            view.onPostCollect2ServerFailed(item.getAct(), item.getPub_id(), item.getArticle_id());
                                                            return;
                                                        }
                                                        // From here on the status is Success, so the cast to
                                                        // the response class given to ApiPostThread is
                                                        // expected to hold.
                                                        RtnOneCollect rtnObj = (RtnOneCollect) rtn;
                                                        // The member point in the response is stored under
                                                        // the encrypted account key, as most success
                                                        // handlers in this class do, so the locally stored
                                                        // balance follows the server after each call.
                                                        SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                        // Only an Add act marks the local row as Uploaded
                                                        // through updateCollectSta, with obj passed as null.
                                                        // For any other act the local collect status is left
                                                        // as it is by this method.
                                                        if (item.getAct() == CollectAct.Add.getVal()) {
                                                            rtn.getStatus();
                                                            updateCollectSta(activity, null, item.getAct(), CollectUpdateSta.Uploaded.getVal(), item.getPub_id(), item.getArticle_id());
                                                        }
                                                    }
                                                }
                                            }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).execute();

        // join makes the caller wait for the upload thread. If the wait is interrupted, the stack
        // trace is printed and the method returns, while the request thread may still finish and
        // run its callback later.
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached, encrypted audio of an article from the audio folder and passes the
     * decrypted bytes to the listener on the calling thread. A null or zero-length result reports
     * onTaskFailed, which carries no reason.
     */
    public static void getArticleAudio(Context context, final String article_id, TaskListener<byte[]> listener) {
        // Requests a garbage collection before a possibly large audio file is decrypted into
        // memory.
        System.gc();
        byte[] result = FileUtils.decryptFileToBytes(context,
                                                     FileUtils.getCacheDirPath(context, Folder.Audio) + FileUtils.getMp3FileName(Folder.Audio, article_id));
        if (result != null && result.length != 0) {
            listener.onTaskComplete(result);
            return;
        }
        listener.onTaskFailed();
    }

    /**
     * PDF counterpart of getArticleAudio: same decrypt-and-check flow, with the PDF folder and
     * file name, and without the garbage-collection request.
     */
    public static void getArticlePdf(Context context, final String article_id, TaskListener<byte[]> listener) {
        byte[] result = FileUtils.decryptFileToBytes(context,
                                                     FileUtils.getCacheDirPath(context, Folder.Pdf) + FileUtils.getPdfFileName(Folder.Pdf, article_id));
        if (result != null && result.length != 0) {
            listener.onTaskComplete(result);
            return;
        }
        listener.onTaskFailed();
    }

    /**
     * Blocking form of the system-time request. It builds the time parameters, posts them with
     * param as extra data, and joins the request thread before returning, so the caller's thread
     * waits for the whole round trip. Only exeTopup uses it in this class.
     */
    private void getSystimeByThread(final Activity activity, final String param, final IabTaskListener<String> listener) {
        final ParamSysTime paramObj = new ParamSysTime();
        paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
        paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
        paramObj.setOs_ver(Build.VERSION.RELEASE);
        paramObj.setApi_ver("1.0");
        paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
        // defList holds the single field name "lang". The same list is passed to getJSON both here
        // and when the request body is built below; getJSON decides what effect it has on the
        // serialized parameters.
        List<String> defList = new ArrayList<>();
        defList.add("lang");
        paramObj.getJSON(defList);

        Thread thread = new ApiPostThread<>(getProgDialog(),
                                            activity,
                                            Api.getSysMs0001Url(getContext()),
                                            RtnSysTime.class,
                                            new ApiPostThread.ApiAsyncProgTaskListener() {
                                                @Override
                                                public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                                    String param_obj,
                                                                                    String param_url,
                                                                                    BaseRtn rtn) {
                                                    // Every status other than Success, including login
                                                    // states, goes to onTaskFailed together with the
                                                    // status and the message. The time request has no
                                                    // separate login handling.
                                                    if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                            .equals(ApiStatus.Success.getVal())) {
                                                        rtn.getMessage();
                                                        listener.onTaskFailed(rtn.getStatus(), rtn.getMessage());
                                                        return;
                                                    }
                                                    // The sys_time field of the response is the string
                                                    // this listener receives as its result. Callers of
                                                    // the time request use such a value as the auth
                                                    // field of their next request.
                                                    String auth = ((RtnSysTime) rtn).getSys_time();
                                                    listener.onTaskComplete(auth);
                                                }
                                            }).setParams(new BaseIptParam(paramObj.getJSON(defList)).getIptParam(), param).execute();

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached channel list from local storage and reports it to the home view on the UI
     * thread. The latch is counted down inside that UI runnable on success and on failure alike,
     * so loadHomeData's wait ends only after the view has handled this part, unless its timeout
     * passes first.
     */
    private void loadHomeChannel(final CountDownLatch countDownLatch, final Activity activity, final HomeView listener) {
        new Thread(new ReflectiveTask(MethodName.getHomeChannel,
                                      getContext(),
                                      new TaskListener<List<HomeItem.ChannelBean>>() {
                                          @Override
                                          public void onTaskComplete(final List<HomeItem.ChannelBean> list) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadChannelDataComplete(list);
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadChannelDataFailed();
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Same pattern as loadHomeChannel for the hot list: exactly one countDown per call, from the
     * UI thread, whatever the outcome of the read.
     */
    private void loadHomeHot(final CountDownLatch countDownLatch, final Activity activity, final HomeView listener) {
        new Thread(new ReflectiveTask(MethodName.getHomeHot,
                                      getContext(),
                                      new TaskListener<List<HomeItem.HotBean>>() {
                                          @Override
                                          public void onTaskComplete(final List<HomeItem.HotBean> list) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadHotDataComplete(list);
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadHotDataFailed();
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Same pattern for the promo list. A loader that skipped countDown on some path would leave
     * loadHomeData to wait for its full timeout.
     */
    private void loadHomePromo(final CountDownLatch countDownLatch, final Activity activity, final HomeView listener) {
        new Thread(new ReflectiveTask(MethodName.getHomePromo,
                                      getContext(),
                                      new TaskListener<List<HomeItem.PromoBean>>() {
                                          @Override
                                          public void onTaskComplete(final List<HomeItem.PromoBean> list) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadPromoDataComplete(list);
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadPromoDataFailed();
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Same pattern for the topic list. The four private loaders and loadHomeSection together make
     * the five count-downs loadHomeData waits for.
     */
    private void loadHomeTopic(final CountDownLatch countDownLatch, final Activity activity, final HomeView listener) {
        new Thread(new ReflectiveTask(MethodName.getHomeTopic,
                                      getContext(),
                                      new TaskListener<List<HomeItem.TopicBean>>() {
                                          @Override
                                          public void onTaskComplete(final List<HomeItem.TopicBean> list) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadTopicDataComplete(list);
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadTopicDataFailed();
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Writes downloaded audio bytes, as received, into the audio cache folder under the article's
     * mp3 file name. getArticleAudio later decrypts that file, so the bytes must be stored in the
     * form the decryption expects. Results go to the listener as localized messages: success,
     * failure after a write exception, or audio_not_exist for null or empty bytes.
     */
    public static void setArticleAudio(Context context, final String article_id, byte[] value,
                                       TaskErrListener<String> listener) {
        // Requests a garbage collection before a possibly large write.
        System.gc();
        if (value != null && value.length != 0) {
            try {
                FileUtils.writeFile(FileUtils.getCacheDirPath(context, Folder.Audio), FileUtils.getMp3FileName(Folder.Audio, article_id), value);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onTaskFailed(context.getString(R.string.data_wirte_fail));
                return;
            }
            listener.onTaskComplete(context.getString(R.string.data_wirte_succ));
            return;
        }
        // Null or zero-length input never reaches writeFile; it is reported as missing audio
        // instead.
        listener.onTaskFailed(context.getString(R.string.audio_not_exist));
    }

    /**
     * PDF counterpart of setArticleAudio. Empty or null bytes report data_not_exist instead of
     * audio_not_exist, and the write exception is not printed before the failure message is sent.
     */
    public static void setArticlePdf(Context context, final String article_id, byte[] value,
                                     TaskErrListener<String> listener) {
        if (value != null && value.length != 0) {
            try {
                FileUtils.writeFile(FileUtils.getCacheDirPath(context, Folder.Pdf), FileUtils.getPdfFileName(Folder.Pdf, article_id), value);
            } catch (Exception e) {
                listener.onTaskFailed(context.getString(R.string.data_wirte_fail));
                return;
            }
            listener.onTaskComplete(context.getString(R.string.data_wirte_succ));
            return;
        }
        listener.onTaskFailed(context.getString(R.string.data_not_exist));
    }

    /**
     * Interrupts the threads held in the three slots and clears them. Interruption only asks a
     * thread to stop; a request that has already received its response may still deliver its
     * callback. The outer null check guards the array reference itself.
     */
    private void stopThread() {
        if (apiPostThread != null) {
            if (apiPostThread[0] != null) apiPostThread[0].interrupt();
            if (apiPostThread[1] != null) apiPostThread[1].interrupt();
            if (apiPostThread[2] != null) apiPostThread[2].interrupt();
            apiPostThread[0] = null;
            apiPostThread[1] = null;
            apiPostThread[2] = null;
        }
    }

    /**
     * Adds an article to the local collect list on a worker thread. obj must be an
     * ArticleViewPagerView or an ArticleView: any other type fails the cast once a callback runs.
     * The three outcomes (added, collect limit exceeded, failure) are each forwarded on the UI
     * thread.
     */
    public <R> void addArticleCollect(final Activity activity, final R obj, final ArticleItem.ArticleBean item) {
        item.getArticle_id();
        new Thread(new ReflectiveTask(MethodName.addCollect,
                                      getContext(),
                                      item,
                                      new CollectAddListener<Long>() {
                                          // The completion brings back the article, pub and
                                          // category ids of the added row, which the view receives
                                          // unchanged.
                                          @Override
                                          public void onTaskComplete(final Long result,
                                                                     final String article_id,
                                                                     final String pub_id,
                                                                     final String category_id) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onAddCollectComplete(article_id, pub_id, category_id);
                                                      } else {
                                                          ((ArticleView) obj).onAddCollectComplete(article_id, pub_id, category_id);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onAddExceed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onAddCollectExceed();
                                                      } else {
                                                          ((ArticleView) obj).onAddCollectExceed();
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onAddCollectFailed();
                                                      } else {
                                                          ((ArticleView) obj).onAddCollectFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Loads the collect rows that are not yet uploaded and passes them to the view on the UI
     * thread. The progress dialog shown here is dismissed on the failure path; on success this
     * method does not dismiss it.
     */
    public void chkNotUploaded(final Activity activity, final CollectView listener) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getNotUploadedCollectList,
                                      getContext(),
                                      new TaskListener<GenericLinkedList<CollectRestoreItem.DataBean>>() {
                                          @Override
                                          public void onTaskComplete(final GenericLinkedList<CollectRestoreItem.DataBean> result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onChkNotUploadedComplete(result);
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      listener.onChkNotUploadedFailed();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Deletes the collect rows named in id_list from local storage. The result string of the
     * delete goes to onDelComplete on the UI thread, after the dialog is closed.
     */
    public void delCollectDate(final Activity activity, final CollectView listener, final String id_list) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.delSelCollectList,
                                      getContext(),
                                      id_list,
                                      new TaskListener<String>() {
                                          @Override
                                          public void onTaskComplete(final String result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      listener.onDelComplete(result);
                                                  }
                                              });
                                          }

                                          // On failure the dialog is dismissed from the worker
                                          // thread and the view receives no callback.
                                          @Override
                                          public void onTaskFailed() {
                                              dismissProgDialog();
                                          }
                                      })).start();
    }

    /**
     * Blocks the calling thread, with no timeout, until the latch reaches zero, then dismisses the
     * dialog on the UI thread. It must not run on the UI thread while the latch is counted by the
     * home loaders, because they count down inside runOnUiThread and could then never run.
     */
    public void dismissDialog(final Activity activity, CountDownLatch countDownLatch) {
        try {
            countDownLatch.await();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgDialog();
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one article from the server in two steps: a system-time request with the article
     * id as its param, then the article request with that time as auth. This method does not show
     * the progress dialog.
     */
    public void dwnArticleData(final Activity activity, final ArticleView listener, final String id) {
        getSystime(activity, id, new TaskListener<String>() {
            @Override
            public void onTaskFailed() {
                Logger.newBuilder("onDwnDataFailed 1 ").append(id).toString();
                // A failed time request is reported to the view as an ordinary download failure,
                // after a log line with the id.
                listener.onDwnDataFailed();
            }

            @Override
            public void onTaskComplete(String auth) {
                String authInfo = "auth: " + auth;
                String observerInfo = "observer dwn:" + id;
                final ParamArticle paramObj = new ParamArticle();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setArticle_id(id);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http" + paramObj.getJSON();

                // start() launches the request; the returned thread is not kept, so this request
                // is outside apiPostThread and stopThread cannot interrupt it.
                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getArticleMa0001Url(getContext()),
                                    RtnArticle.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // Exceed_Login_Limit and UnLogin skip to
                                            // onLoginAuthErr at the end of the handler; every
                                            // other status is handled inside this block.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    // The server message is toasted whatever the value
                                                    // of Api.useProduction, unlike doPostCollect2Server.
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    String failInfo = "onDwnDataFailed 2 " + id;
                                                    listener.onDwnDataFailed();
                                                    return;
                                                }
                                                RtnArticle rtnObj = (RtnArticle) rtn;
                                                // The response's sys_time is stored as the last
                                                // update time under the "Article" key for the
                                                // encrypted account, before the database write and
                                                // the view callback.
                                                SysPrefer.setLstUpdateTime(getContext(),
                                                                           SysPrefer.getEncryptedAccount(getContext()),
                                                                           rtnObj.getSys_time(),
                                                                           "Article");
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                // The article is written to the database on its own
                                                // thread and not awaited, so onDwnDataComplete can
                                                // run before the write finishes; a local read right
                                                // after this callback may not see the new row yet.
                                                new Thread(new ReflectiveTask(MethodName.setArticle,
                                                                              getContext(),
                                                                              rtnObj)).start();
                                                // Converts the response into an ArticleItem by
                                                // serializing it to JSON and parsing that text as
                                                // the other class: fields with matching JSON names
                                                // are copied, the others keep their defaults.
                                                Gson gson = new Gson();
                                                ArticleItem articleItem = gson.fromJson(gson.toJson(rtnObj), ArticleItem.class);
                                                if (articleItem.getArticle() != null) {
                                                    String relateInfo = articleItem.getArticle().getRelate_article() + "<<<";
                                                }
                                                // The view gets the server time of the response
                                                // together with the parsed article.
                                                listener.onDwnDataComplete(rtnObj.getSys_time(), articleItem);
                                                return;
                                            }
                                            // Reached only for Exceed_Login_Limit or UnLogin.
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }
        });
    }

    /**
     * Downloads an audio file as bytes, caches it, then hands decrypted bytes to the view. title
     * fills the article-id argument of the setArticleAudio task, so the cache entry is keyed by
     * whatever string the caller passes as title. obj must be an ArticleViewPagerView or an
     * ArticleView.
     */
    public <R> void dwnAudio(final Activity activity, final R obj, final String title, final String url) {
        String info = title + " " + url;
        showProgDialog();
        // The fetch starts through startAsync; once the bytes arrive, the cache write runs on a
        // further thread, and only the view update is posted to the UI thread.
        new ApiGetByteTask(getProgDialog(),
                           activity,
                           url,
                           60,
                           new ApiGetByteTask.ApiAsyncProgTaskListener() {
                               @Override
                               public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog, String param_url, final byte[] bytes) {
                                   // The log line reads bytes.length, so the listener expects a
                                   // non-null array here.
                                   Logger.newBuilder("onApiAsyncTaskCompleted ").append(bytes.length).toString();
                                   // The bytes are stored exactly as downloaded and decrypted only
                                   // for the view, so the cached copy stays in the form
                                   // getArticleAudio decrypts on later loads.
                                   new Thread(new ReflectiveTask(MethodName.setArticleAudio,
                                                                 activity,
                                                                 title,
                                                                 bytes,
                                                                 new TaskErrListener<String>() {
                                                                     @Override
                                                                     public void onTaskComplete(String succMsg) {
                                                                         Logger.d("succMsg: ", succMsg);
                                                                         // The dialog is dismissed from the storage worker
                                                                         // thread before the view update is posted.
                                                                         dismissProgDialog();
                                                                         // Decryption runs on the worker thread, keeping this
                                                                         // possibly large step off the UI thread.
                                                                         final byte[] dwnBytes = FileUtils.decryptBytes(bytes);
                                                                         activity.runOnUiThread(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 if (obj instanceof ArticleViewPagerView) {
                                                                                     ((ArticleViewPagerView) obj).onDwnAudioDataComplete(dwnBytes);
                                                                                 } else {
                                                                                     ((ArticleView) obj).onDwnAudioDataComplete(dwnBytes);
                                                                                 }
                                                                             }
                                                                         });
                                                                     }

                                                                     @Override
                                                                     public void onTaskFailed(final String errMsg) {
                                                                         Logger.d("errMsg: ", errMsg);
                                                                         dismissProgDialog();
                                                                         activity.runOnUiThread(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 if (obj instanceof ArticleViewPagerView) {
                                                                                     ((ArticleViewPagerView) obj).onDwnAudioDataFailed(errMsg);
                                                                                 } else {
                                                                                     ((ArticleView) obj).onDwnAudioDataFailed(errMsg);
                                                                                 }
                                                                             }
                                                                         });
                                                                     }
                                                                 })).start();
                               }
                           }).startAsync();
    }

    /**
     * Fetches the list of buyable items: a system-time request first, then the item-list request.
     * A failed time request calls onDwnDataFailed without closing the dialog shown here.
     */
    public void dwnBuyData(final Activity activity, final BuyView listener) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskFailed() {
                listener.onDwnDataFailed();
            }

            @Override
            public void onTaskComplete(String auth) {
                final ParamBuyItemList paramObj = new ParamBuyItemList();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getBuyItemListUrl(getContext()),
                                    RtnBuyItemList.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // Exceed_Login_Limit and UnLogin bypass this block and
                                            // go to onLoginAuthErr after the dialog is closed.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                // A non-success status shows the server message and
                                                // closes the dialog but sends no callback to the
                                                // view.
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnBuyItemList rtnObj = (RtnBuyItemList) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                Gson gson = new Gson();
                                                // The response is converted into a BuyItemListItem
                                                // through a Gson round trip; the dialog is closed
                                                // before the view is told.
                                                BuyItemListItem buyItemListItem = gson.fromJson(gson.toJson(rtnObj), BuyItemListItem.class);
                                                dismissProgDialog();
                                                listener.onDwnDataComplete(buyItemListItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }
        });
    }

    /**
     * Paged download of buy history. The progress dialog appears only for the first page
     * (pageIndex 0), so later pages load without it. The previous paged request is interrupted
     * first, then the new system-time request goes into slot 0 of the returned array.
     * BuyHisListener2 receives this activity and all the page parameters.
     */
    public Thread[] dwnBuyHisData(Activity activity,
                                  CallByRef<Boolean> isNextDataObj,
                                  RentStatus rentStatus,
                                  boolean isOrderByPubUnit,
                                  BuyHisFragFrom from,
                                  Boolean isRead,
                                  BuyRentHisView viewListener,
                                  int pageIndex,
                                  ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        // The new system-time request goes into slot 0; BuyHisListener2 carries the rest of the
        // request chain once the time arrives.
        this.apiPostThread[0] = getSystime(activity, "", new BuyHisListener2(this,
                                                                               pageIndex,
                                                                               rentStatus,
                                                                               isOrderByPubUnit,
                                                                               isNextDataObj,
                                                                               activity,
                                                                               viewListener,
                                                                               from,
                                                                               isRead,
                                                                               pager));
        return this.apiPostThread;
    }

    /**
     * Same sequence as dwnBuyHisData with BuyHisOrderDateListener and a BuyHisView: dialog on page
     * 0 only, earlier requests interrupted, new time request in slot 0, and the shared array
     * returned.
     */
    public Thread[] dwnBuyHisData_orderDate(Activity activity,
                                            CallByRef<Boolean> isNextDataObj,
                                            RentStatus rentStatus,
                                            boolean isOrderByPubUnit,
                                            BuyHisFragFrom from,
                                            Boolean isRead,
                                            BuyHisView viewListener,
                                            int pageIndex,
                                            ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        // Interrupting before starting means at most the newest query of this family is running
        // from this array's point of view; callbacks already past their network step can still
        // arrive.
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new BuyHisOrderDateListener(this,
                                                                                     viewListener,
                                                                                     pageIndex,
                                                                                     rentStatus,
                                                                                     isOrderByPubUnit,
                                                                                     isNextDataObj,
                                                                                     activity,
                                                                                     from,
                                                                                     isRead,
                                                                                     pager));
        return this.apiPostThread;
    }

    /**
     * Publication-grouped variant. It takes no isOrderByPubUnit flag, and BuyHisPubUnitListener
     * handles the response; otherwise it follows the same page-0 dialog and stop-then-slot-0
     * sequence.
     */
    public Thread[] dwnBuyHisData_pubUnit(Activity activity,
                                          CallByRef<Boolean> isNextDataObj,
                                          RentStatus rentStatus,
                                          BuyHisFragFrom from,
                                          Boolean isRead,
                                          BuyHisView viewListener,
                                          int pageIndex,
                                          ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new BuyHisPubUnitListener(this,
                                                                                   viewListener,
                                                                                   pageIndex,
                                                                                   rentStatus,
                                                                                   isNextDataObj,
                                                                                   activity,
                                                                                   from,
                                                                                   isRead,
                                                                                   pager));
        return this.apiPostThread;
    }

    /**
     * Paged download of the bought items of one publication, given by pubId.
     * BuyHisPubListAuthListener receives the id with the page parameters after the time request
     * returns.
     */
    public Thread[] dwnBuyHisPubListData(Activity activity,
                                         CallByRef<Boolean> isNextDataObj,
                                         BuyHisPubListFragFrom from,
                                         Boolean isRead,
                                         RentStatus rentStatus,
                                         BuyHisPubListView viewListener,
                                         String pubId,
                                         int pageIndex,
                                         ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new BuyHisPubListAuthListener(this,
                                                                                       viewListener,
                                                                                       pageIndex,
                                                                                       pubId,
                                                                                       rentStatus,
                                                                                       isNextDataObj,
                                                                                       activity,
                                                                                       from,
                                                                                       isRead,
                                                                                       pager));
        return this.apiPostThread;
    }

    /**
     * Paged download of consumption records. isNextDataObj is a holder passed by reference,
     * through which TopupRecListener2 can set the next-page flag the caller reads.
     */
    public Thread[] dwnData_Consume(Activity activity,
                                    CallByRef<Boolean> isNextDataObj,
                                    TopupRecFragFrom from,
                                    TopupRecView viewListener,
                                    int pageIndex) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new TopupRecListener2(this,
                                                                                    viewListener,
                                                                                    pageIndex,
                                                                                    isNextDataObj,
                                                                                    activity,
                                                                                    from));
        return this.apiPostThread;
    }

    /**
     * Top-up record counterpart of dwnData_Consume, handled by RecTopupTaskListener with the same
     * arguments.
     */
    public Thread[] dwnData_Topup(Activity activity,
                                  CallByRef<Boolean> isNextDataObj,
                                  TopupRecFragFrom from,
                                  TopupRecView viewListener,
                                  int pageIndex) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new RecTopupTaskListener(this,
                                                                                  viewListener,
                                                                                  pageIndex,
                                                                                  isNextDataObj,
                                                                                  activity,
                                                                                  from));
        return this.apiPostThread;
    }

    /**
     * Featured-article page download. No next-page holder is passed, unlike most other paged
     * downloads; isRead and the pager go to PreferArticleTaskListener.
     */
    public Thread[] dwnFeaturedListData(Activity activity,
                                        PreferArticleFragFrom from,
                                        PreferArticleView listener,
                                        boolean isRead,
                                        int pageIndex,
                                        ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new PreferArticleTaskListener(this,
                                                                                       listener,
                                                                                       pageIndex,
                                                                                       isRead,
                                                                                       activity,
                                                                                       from,
                                                                                       pager));
        return this.apiPostThread;
    }

    /**
     * Home channel lists are fetched through the subscription section-list download. The from
     * argument sent on is fixed to SubsSectionListFrom.HomeFrag; the HomeChannelListFrom value
     * given here is not forwarded.
     */
    public <R> Thread[] dwnHomeChannelListData(Activity activity,
                                               CallByRef<Boolean> isNextDataObj,
                                               HomeChannelListFrom from,
                                               boolean isRead,
                                               R listener,
                                               String channelId,
                                               int pageIndex,
                                               ArticlePagerFragment pager) {
        return dwnSubsSectionListData(activity,
                                      isNextDataObj,
                                      SubsSectionListFrom.HomeFrag,
                                      isRead,
                                      listener,
                                      channelId,
                                      pageIndex,
                                      pager);
    }

    /**
     * Downloads the whole home payload and fans it out to storage. The time handed to the view is
     * the server time advanced by the local duration of the home request.
     */
    public void dwnHomeData(final Activity activity, final HomeView listener) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskFailed() {
                // A failed time request reports onDwnDataFailed; the dialog shown here is not
                // dismissed on this path.
                listener.onDwnDataFailed();
            }

            @Override
            public void onTaskComplete(final String auth) {
                String authInfo = "auth: " + auth;
                // startTime is taken after the time request has returned, so the elapsed time
                // measured later covers only the home request and its handling.
                final long startTime = System.currentTimeMillis();
                String startInfo = "startTime:" + startTime;

                final ParamHome paramObj = new ParamHome();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                // The stored section order and service id are sent, so the server receives the
                // ordering and service known from earlier responses.
                paramObj.setSection_order(SysPrefer.getSectionOrder(getContext()));
                paramObj.setService_id(SysPrefer.getServiceId(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getHomeMt0101Url(getContext()),
                                    RtnHome.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // Besides the login-limit and unlogged statuses,
                                            // AccountNotFound also goes to onLoginAuthErr for this
                                            // request.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                // On a non-success status the view is told first,
                                                // then the message is toasted and the dialog closed.
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    listener.onDwnDataFailed();
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                // The dialog is closed before the storage threads
                                                // start, so the screen may become usable while they
                                                // are still writing.
                                                dismissProgDialog();
                                                RtnHome rtnObj = (RtnHome) rtn;
                                                Gson gson = new Gson();
                                                String serviceInfo = rtnObj.getService_id() + " <<";
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                // The service id of the response replaces the stored
                                                // one. updatePushToken and loadThenExeTraceShare do
                                                // nothing while the stored service id is empty.
                                                SysPrefer.setServiceId(getContext(), rtnObj.getService_id());
                                                // The runtime class of this activity is handed to
                                                // each storage task together with the response.
                                                Class clazz = BaseTaskActivity.this.getClass();
                                                // Five independent writer threads (section, topic,
                                                // promo, hot, channel) start with no ordering
                                                // between them and are not awaited; the view
                                                // callback below can run before any of them finish.
                                                new Thread(new ReflectiveTask(MethodName.setHomeSection,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              clazz)).start();
                                                new Thread(new ReflectiveTask(MethodName.setHomeTopic,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              clazz)).start();
                                                new Thread(new ReflectiveTask(MethodName.setHomePromo,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              clazz)).start();
                                                new Thread(new ReflectiveTask(MethodName.setHomeHot,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              clazz)).start();
                                                new Thread(new ReflectiveTask(MethodName.setHomeChannel,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              clazz)).start();
                                                // The subscription list and the theme are kept as
                                                // JSON strings in preferences, not in the database
                                                // written by the threads above.
                                                SysPrefer.setSubsTop30(getContext(), gson.toJson(rtnObj.getSubs()));
                                                HomeItem homeItem = gson.fromJson(gson.toJson(rtnObj), HomeItem.class);
                                                SysPrefer.setTheme(getContext(), gson.toJson(homeItem.getTheme()));
                                                // Example: if the home request took 350 ms after the
                                                // time request returned, calTime is 350 and time2 is
                                                // the auth time plus 350 ms, and that adjusted time
                                                // is what onDwnDataComplete receives.
                                                long calTime = System.currentTimeMillis() - startTime;
                                                String time2 = TimeUtil.addMillisToDate(auth, calTime);
                                                String calInfo = "calTime:" + calTime;
                                                String time2Info = "time2:" + time2;
                                                listener.onDwnDataComplete(time2, homeItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }
        });
    }

    /**
     * Promo list download. pageIndex decides only whether the dialog is shown, since
     * HomePromoAuthListener receives neither the page index nor a next-page holder.
     */
    public Thread[] dwnHomePromoListData(Activity activity,
                                         HomePromoListFrom from,
                                         boolean isRead,
                                         HomePromoListView listener,
                                         String promoId,
                                         int pageIndex,
                                         ArticlePagerFragment pager) {
        Logger.d("dwnHomePromoListData ", promoId);
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new HomePromoAuthListener(this,
                                                                                       listener,
                                                                                       promoId,
                                                                                       activity,
                                                                                       from,
                                                                                       isRead,
                                                                                       pager));
        return this.apiPostThread;
    }

    /**
     * Paged home section-list download for channelId, using the same stop-then-slot-0 sequence;
     * HomeSectionTask receives the time and the page parameters.
     */
    public Thread[] dwnHomeSectionListData(Activity activity,
                                           CallByRef<Boolean> isNextDataObj,
                                           HomeSectionListFrom from,
                                           boolean isRead,
                                           HomeSectionListView listener,
                                           String channelId,
                                           int pageIndex,
                                           ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new HomeSectionTask(this,
                                                                             listener,
                                                                             channelId,
                                                                             pageIndex,
                                                                             isNextDataObj,
                                                                             activity,
                                                                             from,
                                                                             isRead,
                                                                             pager));
        return this.apiPostThread;
    }

    /**
     * Downloads the hot lists. isClean is forwarded to the setHot storage task, and the view is
     * told only after that storage task reports back.
     */
    public void dwnHotData(final Activity activity, final HotView listener, final boolean isClean) {
        showProgDialog(false);
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskFailed() {
                listener.onDwnDataFailed();
            }

            @Override
            public void onTaskComplete(String auth) {
                final ParamHot paramObj = new ParamHot();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getHotUrl(getContext()),
                                    RtnHot.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // AccountNotFound joins the login statuses that go to
                                            // onLoginAuthErr.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onDwnDataFailed();
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    return;
                                                }
                                                final RtnHot rtnObj = (RtnHot) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                // The view update waits for setHot's callback, so
                                                // onDwnDataComplete runs only after the store step
                                                // has reported success; a store failure turns into
                                                // onDwnDataFailed even though the download itself
                                                // succeeded.
                                                new Thread(new ReflectiveTask(MethodName.setHot,
                                                                              getContext(),
                                                                              rtnObj,
                                                                              Boolean.valueOf(isClean),
                                                                              new TaskListener<Void>() {
                                                                                  @Override
                                                                                  public void onTaskComplete(Void result) {
                                                                                      activity.runOnUiThread(new Runnable() {
                                                                                          @Override
                                                                                          public void run() {
                                                                                              // The Gson conversion runs inside the UI runnable
                                                                                              // and splits the response into the day, week and
                                                                                              // month lists given to the view.
                                                                                              Gson gson = new Gson();
                                                                                              HotItem hotItem = gson.fromJson(gson.toJson(rtnObj), HotItem.class);
                                                                                              dismissProgDialog();
                                                                                              listener.onDwnDataComplete(hotItem.getDay(), hotItem.getWeek(), hotItem.getMonth());
                                                                                          }
                                                                                      });
                                                                                  }

                                                                                  @Override
                                                                                  public void onTaskFailed() {
                                                                                      activity.runOnUiThread(new Runnable() {
                                                                                          @Override
                                                                                          public void run() {
                                                                                              listener.onDwnDataFailed();
                                                                                              dismissProgDialog();
                                                                                          }
                                                                                      });
                                                                                  }
                                                                              })).start();
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }
        });
    }

    /**
     * Paged notice-list download for noticeId, with the same stop-then-slot-0 sequence as the
     * other paged downloads.
     */
    public Thread[] dwnNoticeListData(Activity activity,
                                      CallByRef<Boolean> isNextDataObj,
                                      NoticeFragFrom from,
                                      boolean isRead,
                                      NoticeListView listener,
                                      String noticeId,
                                      int pageIndex,
                                      ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new NoticeListListener2(this,
                                                                                    listener,
                                                                                    noticeId,
                                                                                    pageIndex,
                                                                                    isNextDataObj,
                                                                                    activity,
                                                                                    from,
                                                                                    isRead,
                                                                                    pager));
        return this.apiPostThread;
    }

    /**
     * Downloads a PDF, caches the bytes under id, and passes decrypted bytes to the view. This
     * method neither shows nor dismisses a dialog.
     */
    public void dwnPdf(final Activity activity, final ArticlePdfView obj, final String id, final String url) {
        new ApiGetByteTask(getProgDialog(),
                           activity,
                           url,
                           60,
                           new ApiGetByteTask.ApiAsyncProgTaskListener() {
                               @Override
                               public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog, String param_url, final byte[] bytes) {
                                   Logger.newBuilder("onApiAsyncTaskCompleted ").append(bytes.length).toString();
                                   // The bytes are cached as received; decryption happens only for
                                   // the copy handed to the view.
                                   new Thread(new ReflectiveTask(MethodName.setArticlePdf,
                                                                 activity,
                                                                 id,
                                                                 bytes,
                                                                 new TaskErrListener<String>() {
                                                                     @Override
                                                                     public void onTaskComplete(String arg) {
                                                                         // Decryption runs on the storage worker thread; only
                                                                         // the view call is posted to the UI thread.
                                                                         final byte[] dwnBytes = FileUtils.decryptBytes(bytes);
                                                                         activity.runOnUiThread(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 obj.onDwnDataComplete(dwnBytes);
                                                                             }
                                                                         });
                                                                     }

                                                                     @Override
                                                                     public void onTaskFailed(final String errMsg) {
                                                                         activity.runOnUiThread(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 obj.onDwnDataFailed(errMsg);
                                                                             }
                                                                         });
                                                                     }
                                                                 })).start();
                               }
                           }).startAsync();
    }

    /**
     * Paged reward-history download handled by RewardHisTask; the next-page holder and isRead are
     * passed through.
     */
    public Thread[] dwnRewardData(Activity activity,
                                  CallByRef<Boolean> isNextDataObj,
                                  RewardFragFrom from,
                                  boolean isRead,
                                  RewardView listener,
                                  int pageIndex) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new RewardHisTask(this,
                                                                                listener,
                                                                                pageIndex,
                                                                                isNextDataObj,
                                                                                activity,
                                                                                from,
                                                                                isRead));
        return this.apiPostThread;
    }

    /**
     * Override that only delegates to the superclass version.
     */
    @Override
    public void dwnSection(Activity activity, Step2View listener) {
        super.dwnSection(activity, listener);
    }

    /**
     * Subscription section download. Unlike the paged Thread[] methods, it neither interrupts
     * earlier requests nor records its time request in apiPostThread.
     */
    public void dwnSubsSectionData(Activity activity,
                                   SubsSectionFragFrom from,
                                   SubsView listener,
                                   int pageIndex,
                                   ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        getSystime(activity, "", new SubsSectionAuthListener(this,
                                                             listener,
                                                             activity,
                                                             from,
                                                             pageIndex,
                                                             pager));
    }

    /**
     * Generic section-list download, used directly and through dwnHomeChannelListData; how the
     * listener is treated is left to SubsSectionListAuthListener.
     */
    public <R> Thread[] dwnSubsSectionListData(Activity activity,
                                               CallByRef<Boolean> isNextDataObj,
                                               SubsSectionListFrom from,
                                               boolean isRead,
                                               R listener,
                                               String channelId,
                                               int pageIndex,
                                               ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new SubsSectionListAuthListener(this,
                                                                                         listener,
                                                                                         channelId,
                                                                                         pageIndex,
                                                                                         isNextDataObj,
                                                                                         activity,
                                                                                         from,
                                                                                         isRead,
                                                                                         pager));
        return this.apiPostThread;
    }

    /**
     * Starts a backup by reading the local article id list on a worker thread; BackupTaskListener
     * receives that list. The three-argument exeBackup below is the call that posts an id list to
     * the server.
     */
    public void exeBackup(Activity activity, CollectView listener) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getArticleIdList,
                                      getContext(),
                                      new BackupTaskListener(this, activity, listener))).start();
    }

    /**
     * Buys an article with points. Both the locally stored member point and the price are sent,
     * and the response statuses below report mismatches for each separately.
     */
    public void exeBuy(final Activity activity, final ArticleView listener, final String article_id, final int buy_point) {
        showProgDialog();
        // The article id is the param of the time request here, as in exeFree and exeRent.
        getSystime(activity, article_id, new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamExeBuy paramObj = new ParamExeBuy();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(SysPrefer.getAuthType(getContext()));
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setGid(SysPrefer.getGid(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                // member_point is read from preferences under the encrypted account key, the same
                // key that success handlers write the server balance to.
                paramObj.setMember_point(SysPrefer.getMemberPoint(
                        getContext(),
                        SysPrefer.getEncryptedAccount(getContext())));
                paramObj.setArticle_id(article_id);
                paramObj.setBuy_point(buy_point);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getArticleMa0002Url(getContext()),
                                    RtnConsumeArticle.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                // The two point-mismatch statuses are tested before
                                                // the general success check, so they reach their own
                                                // callbacks instead of the generic toast.
                                                if (rtn.getStatus().equals(ApiStatus.BuyMemPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onBuyMemPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (rtn.getStatus().equals(ApiStatus.BuyPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onBuyPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                // Other failures toast the message and close the
                                                // dialog; the view receives no callback.
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    String failInfo = "onDwnDataFailed 2 " + article_id;
                                                    return;
                                                }
                                                RtnConsumeArticle rtnObj = (RtnConsumeArticle) rtn;
                                                // The server balance replaces the stored one before
                                                // the view is told, so the next purchase sends the
                                                // updated point.
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                Gson gson = new Gson();
                                                ConsumeArticleItem consumeArticleItem = gson.fromJson(gson.toJson(rtnObj), ConsumeArticleItem.class);
                                                dismissProgDialog();
                                                listener.onBuyComplete(consumeArticleItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            // Reached only for Exceed_Login_Limit, UnLogin or
                                            // AccountNotFound.
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            // A failed time request only builds a log line; the dialog shown at the start is not
            // dismissed and no view callback follows.
            @Override
            public void onTaskFailed() {
                Logger.newBuilder("onDwnDataFailed 1 ").append(article_id).toString();
            }
        });
    }

    /**
     * Redeems a promo with points, structured like exeBuy: the stored member point and promo_point
     * are sent, and PromoMemPointInconsistent and PromoPointInconsistent are handled before the
     * success check.
     */
    public void exeBuyPromo(final Activity activity, final HomePromoListView listener, final String promo_id, final int promo_point) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamConsumePromo paramObj = new ParamConsumePromo();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(SysPrefer.getAuthType(getContext()));
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setGid(SysPrefer.getGid(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setMember_point(SysPrefer.getMemberPoint(
                        getContext(),
                        SysPrefer.getEncryptedAccount(getContext())));
                paramObj.setPromo_id(promo_id);
                paramObj.setPromo_point(promo_point);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getConsumePromoUrl(getContext()),
                                    RtnConsumePromo.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (rtn.getStatus().equals(ApiStatus.PromoMemPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onPromoMemPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (rtn.getStatus().equals(ApiStatus.PromoPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onPromoPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnConsumePromo rtnObj = (RtnConsumePromo) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                Gson gson = new Gson();
                                                ConsumePromoItem consumePromoItem = gson.fromJson(gson.toJson(rtnObj), ConsumePromoItem.class);
                                                dismissProgDialog();
                                                listener.onBuyPromoComplete(consumePromoItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            // A failed time request is ignored here; no dialog change and no view callback.
            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Redeems a coupon code. Any non-success status goes to onExeChangeFailed with the server
     * message instead of a toast, and success reports the response message.
     */
    public void exeExchange(final Activity activity, final RewardView listener, final String coupon_code) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                String authInfo = "auth: " + auth;
                final ParamReward paramObj = new ParamReward();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setCoupon_code(coupon_code);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getRewardUrl(getContext()),
                                    RtnReward.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    listener.onExeChangeFailed(rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnReward rtnObj = (RtnReward) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                dismissProgDialog();
                                                listener.onExeChangeComplete(rtnObj.getMessage());
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Forgotten-password request; ForgotPwdTaskListener receives the time together with the
     * account.
     */
    public void exeForgotPwd(Activity activity, ForgotView obj, String account) {
        showProgDialog();
        getSystime(activity, "", new ForgotPwdTaskListener(this, account, activity, obj));
    }

    /**
     * Free read of an article. The parameters, endpoint and status checks match exeRent, including
     * rent_point; only the success callback, onFreeComplete, differs.
     */
    public void exeFree(final Activity activity, final ArticleView listener, final String article_id, final int rent_point) {
        showProgDialog();
        getSystime(activity, article_id, new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamExeRent paramObj = new ParamExeRent();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(SysPrefer.getAuthType(getContext()));
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setGid(SysPrefer.getGid(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setMember_point(SysPrefer.getMemberPoint(
                        getContext(),
                        SysPrefer.getEncryptedAccount(getContext())));
                paramObj.setArticle_id(article_id);
                paramObj.setRent_point(rent_point);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getArticleMa0002Url(getContext()),
                                    RtnConsumeArticle.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                // Rent mismatch statuses are checked before the
                                                // general success test, so they reach their own
                                                // callbacks.
                                                if (rtn.getStatus().equals(ApiStatus.RentMemPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onRentMemPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (rtn.getStatus().equals(ApiStatus.RentPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onRentPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    String failInfo = "onDwnDataFailed 2 " + article_id;
                                                    return;
                                                }
                                                RtnConsumeArticle rtnObj = (RtnConsumeArticle) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                Gson gson = new Gson();
                                                ConsumeArticleItem consumeArticleItem = gson.fromJson(gson.toJson(rtnObj), ConsumeArticleItem.class);
                                                dismissProgDialog();
                                                listener.onFreeComplete(consumeArticleItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
                Logger.newBuilder("onDwnDataFailed 1 ").append(article_id).toString();
            }
        });
    }

    /**
     * Logs in with account and password. obj must be an UnLoginView or a ResetPwdView; any other
     * type fails the cast once a response arrives.
     */
    public <E> void exeLogin(final Activity activity,
                             final E obj,
                             final AuthType authType,
                             final String account,
                             final String password) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamLogin paramObj = new ParamLogin();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(authType.getVal());
                paramObj.setAccount(account);
                paramObj.setPassword(password);
                paramObj.setGid(authType.getGid());
                paramObj.setService_id(SysPrefer.getServiceId(getContext()));
                // The stored push registration id, the device uuid and the stored section order go
                // with the login; push_token_cn is sent empty.
                paramObj.setPush_token(SysPrefer.getRegId(getContext()));
                paramObj.setPush_token_cn("");
                paramObj.setUuid(DeviceInfo.getUuid(getContext()));
                paramObj.setSection_order(SysPrefer.getSectionOrder(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getProfileMd0101Url(getContext()),
                                    RtnLogin.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // Only Exceed_Login_Limit and UnLogin go to
                                            // onLoginAuthErr here; AccountNotFound is treated as
                                            // an ordinary failure and toasted.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnLogin rtnObj = (RtnLogin) rtn;
                                                // The login record combines the request's auth type
                                                // and gid, the password as typed, the trimmed server
                                                // account, and the token, member type, point, iab
                                                // key, service id and section order from the
                                                // response.
                                                LoginItem loginItem = new LoginItem();
                                                loginItem.setAuthType(authType.getVal());
                                                loginItem.setName(rtnObj.getName());
                                                loginItem.setAccount(rtnObj.getAccount().trim());
                                                loginItem.setPassword(password);
                                                loginItem.setGid(authType.getGid());
                                                loginItem.setMember_token(rtnObj.getMember_token());
                                                loginItem.setMember_type(rtnObj.getMember_type());
                                                loginItem.setMember_point(rtnObj.getMember_point());
                                                loginItem.setIab_key(rtnObj.getIab_key());
                                                loginItem.setService_id(rtnObj.getService_id());
                                                loginItem.setSection_order(rtnObj.getSection_order());
                                                loginItem.getJSON();
                                                // The login JSON is saved first; the member point
                                                // write that follows evaluates getEncryptedAccount
                                                // after this save.
                                                SysPrefer.setLogin(getContext(), loginItem.getJSON());
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                SysPrefer.setServiceId(getContext(), rtnObj.getService_id());
                                                SysPrefer.setSectionOrder(getContext(), rtnObj.getSection_order());
                                                dismissProgDialog();
                                                if (obj instanceof UnLoginView) {
                                                    ((UnLoginView) obj).onLoginComplete(rtnObj);
                                                } else {
                                                    ((ResetPwdView) obj).onLoginComplete(rtnObj);
                                                }
                                                return;
                                            }
                                            dismissProgDialog();
                                            if (obj instanceof UnLoginView) {
                                                ((UnLoginView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            } else {
                                                ((ResetPwdView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            }
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Guest login. obj must be an UnLoginView or a HomeView. A failed time request reports the
     * localized sys_error text to onLoginGuestFailed and leaves the dialog as it is.
     */
    public <Re> void exeLoginGuest(final Activity activity, final Re obj, final AuthType authType) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskFailed() {
                if (obj instanceof UnLoginView) {
                    ((UnLoginView) obj).onLoginGuestFailed(activity.getString(R.string.sys_error));
                } else {
                    ((HomeView) obj).onLoginGuestFailed(activity.getString(R.string.sys_error));
                }
            }

            @Override
            public void onTaskComplete(String auth) {
                final ParamLoginGuest paramObj = new ParamLoginGuest();
                paramObj.setAuth(auth);
                paramObj.setGid(authType.getGid());
                paramObj.setService_id(SysPrefer.getServiceId(getContext()));
                paramObj.setPush_token(SysPrefer.getRegId(getContext()));
                paramObj.setPush_token_cn("");
                paramObj.setUuid(DeviceInfo.getUuid(getContext()));
                paramObj.setSection_order(SysPrefer.getSectionOrder(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getProfileMid0101Url(getContext()),
                                    RtnLoginGuest.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // Non-login failures go to onLoginGuestFailed with the
                                            // server message; login-limit and unlogged statuses go
                                            // to onLoginAuthErr.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    dismissProgDialog();
                                                    if (obj instanceof UnLoginView) {
                                                        ((UnLoginView) obj).onLoginGuestFailed(rtn.getMessage());
                                                    } else {
                                                        ((HomeView) obj).onLoginGuestFailed(rtn.getMessage());
                                                    }
                                                    return;
                                                }
                                                RtnLoginGuest rtnObj = (RtnLoginGuest) rtn;
                                                LoginItem loginItem = new LoginItem();
                                                loginItem.setAuthType(authType.getVal());
                                                loginItem.setName(rtnObj.getName());
                                                loginItem.setAccount(rtnObj.getAccount().trim());
                                                // A guest record stores an empty password.
                                                loginItem.setPassword("");
                                                loginItem.setGid(authType.getGid());
                                                loginItem.setMember_token(rtnObj.getMember_token());
                                                loginItem.setMember_type(rtnObj.getMember_type());
                                                loginItem.setMember_point(rtnObj.getMember_point());
                                                loginItem.setIab_key(rtnObj.getIab_key());
                                                loginItem.setService_id(rtnObj.getService_id());
                                                loginItem.setSection_order(rtnObj.getSection_order());
                                                loginItem.getJSON();
                                                SysPrefer.setLogin(getContext(), loginItem.getJSON());
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                SysPrefer.setServiceId(getContext(), rtnObj.getService_id());
                                                SysPrefer.setSectionOrder(getContext(), rtnObj.getSection_order());
                                                dismissProgDialog();
                                                if (obj instanceof UnLoginView) {
                                                    ((UnLoginView) obj).onLoginGuestComplete(rtnObj);
                                                } else {
                                                    ((HomeView) obj).onLoginGuestComplete(rtnObj);
                                                }
                                                return;
                                            }
                                            dismissProgDialog();
                                            if (obj instanceof UnLoginView) {
                                                ((UnLoginView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            } else {
                                                ((HomeView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            }
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }
        });
    }

    /**
     * Logs out the given account and token. Success is the only status handled: every other
     * status, login states included, only toasts the message and closes the dialog, with no
     * onLoginAuthErr.
     */
    public void exeLogout(final Activity activity, final MainView listener, final String account, final String member_token) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamLogout paramObj = new ParamLogout();
                paramObj.setAuth(auth);
                paramObj.setAccount(account);
                paramObj.setMember_token(member_token);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getProfileMd0102Url(getContext()),
                                    RtnLogout.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Success.getVal())) {
                                                AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                dismissProgDialog();
                                                return;
                                            }
                                            RtnLogout rtnObj = (RtnLogout) rtn;
                                            dismissProgDialog();
                                            listener.onLogoutComplete(rtnObj);
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Login step of the registration flow; LoginTaskListener receives the time with the account,
     * auth type, gid and password.
     */
    public void exeRegLogin(Activity activity, RegistView obj, String account, AuthType authType, String gid, String password) {
        showProgDialog();
        getSystime(activity, "", new LoginTaskListener(this, obj, account, authType, gid, password, activity));
    }

    /**
     * Registration request; RegistTaskListener receives the time with the account, password and
     * email.
     */
    public void exeRegist(Activity activity, RegistView obj, String account, String email, String pwd) {
        showProgDialog();
        getSystime(activity, "", new RegistTaskListener(this, account, pwd, email, activity, obj));
    }

    /**
     * Rents an article with points; the same as exeFree except for the success callback,
     * onRentComplete.
     */
    public void exeRent(final Activity activity, final ArticleView listener, final String article_id, final int rent_point) {
        showProgDialog();
        getSystime(activity, article_id, new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamExeRent paramObj = new ParamExeRent();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(SysPrefer.getAuthType(getContext()));
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setGid(SysPrefer.getGid(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setMember_point(SysPrefer.getMemberPoint(
                        getContext(),
                        SysPrefer.getEncryptedAccount(getContext())));
                paramObj.setArticle_id(article_id);
                paramObj.setRent_point(rent_point);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getArticleMa0002Url(getContext()),
                                    RtnConsumeArticle.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                // Mismatch statuses are tested first and each has
                                                // its own callback; the generic failure branch gives
                                                // the view nothing.
                                                if (rtn.getStatus().equals(ApiStatus.RentMemPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onRentMemPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (rtn.getStatus().equals(ApiStatus.RentPointInconsistent.getVal())) {
                                                    dismissProgDialog();
                                                    listener.onRentPointInconsistent(rtn.getMessage());
                                                    return;
                                                }
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    String failInfo = "onDwnDataFailed 2 " + article_id;
                                                    return;
                                                }
                                                RtnConsumeArticle rtnObj = (RtnConsumeArticle) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                Gson gson = new Gson();
                                                ConsumeArticleItem consumeArticleItem = gson.fromJson(gson.toJson(rtnObj), ConsumeArticleItem.class);
                                                dismissProgDialog();
                                                listener.onRentComplete(consumeArticleItem);
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
                Logger.newBuilder("onDwnDataFailed 1 ").append(article_id).toString();
            }
        });
    }

    /**
     * Password reset with a security code and the new password, handled by ResetPwdTaskListener
     * after the time request.
     */
    public void exeResetPwd(Activity activity, ResetPwdView obj, String account, String securityCode, String newPwd) {
        showProgDialog();
        getSystime(activity, "", new ResetPwdTaskListener(this, account, securityCode, newPwd, activity, obj));
    }

    /**
     * Restores the collect list from the server through CollectRestoreTask once the time arrives.
     */
    public void exeRestore(Activity activity, CollectFragFrom from, CollectView listener) {
        showProgDialog();
        getSystime(activity, "", new CollectRestoreTask(this, listener, activity, from));
    }

    /**
     * Paged keyword search with a category, using the stop-then-slot-0 sequence;
     * SearchTaskListener receives key, category, page data and isRead.
     */
    public Thread[] exeSearch(Activity activity,
                              CallByRef<Boolean> isNextDataObj,
                              SearchFragFrom from,
                              boolean isRead,
                              SearchView listener,
                              String key,
                              String category,
                              int pageIndex,
                              ArticlePagerFragment<SearchRstItem.DataBean> pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new SearchTaskListener(this,
                                                                                listener,
                                                                                key,
                                                                                category,
                                                                                pageIndex,
                                                                                isNextDataObj,
                                                                                activity,
                                                                                isRead,
                                                                                pager));
        return this.apiPostThread;
    }

    /**
     * Tag search counterpart of exeSearch: only the key is sent, with no category and no isRead.
     */
    public Thread[] exeSearchTag(Activity activity,
                                 CallByRef<Boolean> isNextDataObj,
                                 SearchFragFrom from,
                                 SearchView listener,
                                 String key,
                                 int pageIndex,
                                 ArticlePagerFragment<SearchRstItem.DataBean> pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        stopThread();
        this.apiPostThread[0] = getSystime(activity, "", new SearchTagTaskListener(this,
                                                                                   listener,
                                                                                   key,
                                                                                   pageIndex,
                                                                                   isNextDataObj,
                                                                                   activity,
                                                                                   pager));
        return this.apiPostThread;
    }

    /**
     * Subscribes to channels in one request. A non-success status goes to onAddSubsFailed with the
     * server message; success reports the response message.
     */
    public void exeSubsAdd(final Activity activity, final SubsAddView listener, final String ipt, final String id_list) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                String authInfo = "auth: " + auth;
                final ParamSubsAdd paramObj = new ParamSubsAdd();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setChannel_ipt(ipt);
                paramObj.setChannel_id_list(id_list);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getSubsMt0603Url(getContext()),
                                    RtnSubsAdd.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    listener.onAddSubsFailed(rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnSubsAdd rtnObj = (RtnSubsAdd) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                dismissProgDialog();
                                                listener.onAddSubsComplete(rtnObj.getMessage());
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Removes the subscriptions of the channels in id_list, with the same status handling as
     * exeSubsAdd.
     */
    public void exeSubsDel(final Activity activity, final SubsDelView listener, final String id_list) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                String authInfo = "auth: " + auth;
                final ParamSubsDel paramObj = new ParamSubsDel();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setChannel_id_list(id_list);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getSubsMt0604Url(getContext()),
                                    RtnSubsDel.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    listener.onDelSubsFailed(rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnSubsDel rtnObj = (RtnSubsDel) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                dismissProgDialog();
                                                listener.onDelSubsComplete(rtnObj.getMessage());
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Third-party login: account and password are sent empty and the name comes from authType. obj
     * may be an UnLoginView, a ResetPwdView or a Step3View; any other type receives no callback,
     * since the else-if chains end without a final branch.
     */
    public <E> void exeThirdLogin(final Activity activity, final E obj, final AuthType authType) {
        showProgDialog();
        getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                final ParamLogin paramObj = new ParamLogin();
                paramObj.setAuth(auth);
                paramObj.setAuth_type(authType.getVal());
                paramObj.setAccount("");
                paramObj.setPassword("");
                paramObj.setName(authType.getName());
                paramObj.setGid(authType.getGid());
                paramObj.setService_id(SysPrefer.getServiceId(getContext()));
                paramObj.setPush_token(SysPrefer.getRegId(getContext()));
                paramObj.setPush_token_cn("");
                paramObj.setUuid(DeviceInfo.getUuid(getContext()));
                paramObj.setSection_order(SysPrefer.getSectionOrder(getContext()));
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getProfileMd0101Url(getContext()),
                                    RtnLogin.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // AccountNotFound is not a login status here; like any
                                            // other failure it is toasted.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    AlertUtil.showToastText(getContext(), rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnLogin rtnObj = (RtnLogin) rtn;
                                                LoginItem loginItem = new LoginItem();
                                                loginItem.setAuthType(authType.getVal());
                                                loginItem.setName(rtnObj.getName());
                                                loginItem.setAccount(rtnObj.getAccount().trim());
                                                loginItem.setPassword("");
                                                loginItem.setGid(authType.getGid());
                                                loginItem.setMember_token(rtnObj.getMember_token());
                                                loginItem.setMember_type(rtnObj.getMember_type());
                                                loginItem.setMember_point(rtnObj.getMember_point());
                                                loginItem.setIab_key(rtnObj.getIab_key());
                                                loginItem.setService_id(rtnObj.getService_id());
                                                loginItem.setSection_order(rtnObj.getSection_order());
                                                loginItem.getJSON();
                                                SysPrefer.setLogin(getContext(), loginItem.getJSON());
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                SysPrefer.setServiceId(getContext(), rtnObj.getService_id());
                                                SysPrefer.setSectionOrder(getContext(), rtnObj.getSection_order());
                                                dismissProgDialog();
                                                if (obj instanceof UnLoginView) {
                                                    ((UnLoginView) obj).onLoginComplete(rtnObj);
                                                } else if (obj instanceof ResetPwdView) {
                                                    ((ResetPwdView) obj).onLoginComplete(rtnObj);
                                                } else if (obj instanceof Step3View) {
                                                    ((Step3View) obj).onLoginComplete(rtnObj);
                                                }
                                                return;
                                            }
                                            dismissProgDialog();
                                            if (obj instanceof UnLoginView) {
                                                ((UnLoginView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            } else if (obj instanceof ResetPwdView) {
                                                ((ResetPwdView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            } else if (obj instanceof Step3View) {
                                                ((Step3View) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                            }
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            @Override
            public void onTaskFailed() {
            }
        });
    }

    /**
     * Verifies a purchase. The purchase data rides as the param of the blocking time request, and
     * TopupVerifyListener receives the result; because getSystimeByThread joins, this call blocks
     * its thread until that request thread ends.
     */
    public void exeTopup(Activity activity, Purchase purchase, IabTopupTaskListener<Purchase, String> listener) {
        getSystimeByThread(activity, purchase.getPurchaseData(), new TopupVerifyListener(this, listener, purchase, activity));
    }

    /**
     * Sends one trace-share request per item, all started without waiting for each other. An empty
     * list sends nothing. obj must be a MainView or an ArticleView.
     */
    public <R> void exeTraceShare(final String serviceId, final Activity activity, final R obj,
                                  final List<TraceShareItem> itemList, final String auth) {
        // Each iteration builds its own parameters and callback, so every callback refers to its
        // own item.
        for (final TraceShareItem item : itemList) {
            final ParamTraceShare paramObj = new ParamTraceShare();
            paramObj.setAuth(auth);
            paramObj.setService_id(serviceId);
            paramObj.setScode(item.getScode());
            paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
            paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
            paramObj.setOs_ver(Build.VERSION.RELEASE);
            paramObj.setApi_ver("1.0");
            paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
            String paramInfo = "http: " + paramObj.getJSON();

            new ApiPostThread<>(getProgDialog(),
                                activity,
                                Api.getSysMs0003Url(getContext()),
                                RtnTraceShare.class,
                                new ApiPostThread.ApiAsyncProgTaskListener() {
                                    @Override
                                    public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                        String param_obj,
                                                                        String param_url,
                                                                        BaseRtn rtn) {
                                        if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                            // Each successful item is removed from local storage
                                            // on its own thread and triggers its own
                                            // onTraceShareComplete: three successful items give
                                            // three calls.
                                            if (rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                RtnTraceShare rtnObj = (RtnTraceShare) rtn;
                                                new Thread(new ReflectiveTask(MethodName.remTraceShare,
                                                                              getContext(),
                                                                              item)).start();
                                                if (obj instanceof MainView) {
                                                    ((MainView) obj).onTraceShareComplete();
                                                } else {
                                                    ((ArticleView) obj).onTraceShareComplete();
                                                }
                                                return;
                                            }
                                            // Other statuses end silently and the item is not
                                            // removed locally.
                                            return;
                                        }
                                        // Reached only for Exceed_Login_Limit or UnLogin.
                                        if (obj instanceof MainView) {
                                            ((MainView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        } else {
                                            ((ArticleView) obj).onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }
                                }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
        }
    }

    /**
     * Reads stored article content by id and delivers the string to the view on the UI thread,
     * closing the dialog in both outcomes. obj must be an ArticleViewPagerView or an ArticleView.
     */
    public <R> void getArticleContent(final Activity activity, final R obj, final String article_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getArticleContent,
                                      getContext(),
                                      article_id,
                                      new TaskListener<String>() {
                                          @Override
                                          public void onTaskComplete(final String result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetArticleContentComplete(result);
                                                      } else {
                                                          ((ArticleView) obj).onGetArticleContentComplete(result);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetArticleContentFailed();
                                                      } else {
                                                          ((ArticleView) obj).onGetArticleContentFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Reads the stored free-click status of an article as a Boolean; no dialog is involved.
     */
    public void getArticleFreeClickSta(final Activity activity, final ArticleView listener, final String article_id) {
        new Thread(new ReflectiveTask(MethodName.getArticleFreeClickSta,
                                      getContext(),
                                      article_id,
                                      new TaskListener<Boolean>() {
                                          @Override
                                          public void onTaskComplete(final Boolean result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onGetArticleFreeClickStaComplete(result);
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onGetArticleFreeClickStaFailed();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Reads share data for an article as a String array from local storage; the dialog is closed
     * in both outcomes before the view is told.
     */
    public <R> void getArticleShare(final Activity activity, final R obj, final String article_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getArticleShare,
                                      getContext(),
                                      article_id,
                                      new TaskListener<String[]>() {
                                          @Override
                                          public void onTaskComplete(final String[] result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetArticleShareComplete(result);
                                                      } else {
                                                          ((ArticleView) obj).onGetArticleShareComplete(result);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetArticleShareFailed();
                                                      } else {
                                                          ((ArticleView) obj).onGetArticleShareFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Looks up the audio URL of an article. Success carries the URL, a free flag and an error
     * code; failure carries a Boolean and an error code. Both are passed to the view unchanged.
     */
    public <R> void getAudioUrl(final Activity activity, final R obj, final String article_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getAudioUrl,
                                      getContext(),
                                      article_id,
                                      new AudioListener<String, Boolean, Integer>() {
                                          @Override
                                          public void onTaskFailed(final Boolean result, final Integer errCode) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetAudioUrlFailed(result, errCode);
                                                      } else {
                                                          ((ArticleView) obj).onGetAudioUrlFailed(result, errCode);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskComplete(final String result, final Boolean isFree, final Integer errCode) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onGetAudioUrlComplete(result, isFree, errCode);
                                                      } else {
                                                          ((ArticleView) obj).onGetAudioUrlComplete(result, isFree, errCode);
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Reads share data for a channel list; obj must be a HomeChannelListView or a
     * SubsSectionListView.
     */
    public <R> void getChannelListShare(final Activity activity, final R obj, final String channel_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getChannelListShare,
                                      getContext(),
                                      channel_id,
                                      new TaskListener<String[]>() {
                                          @Override
                                          public void onTaskComplete(final String[] result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof HomeChannelListView) {
                                                          ((HomeChannelListView) obj).onGetShareComplete(result);
                                                      } else {
                                                          ((SubsSectionListView) obj).onGetShareComplete(result);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      if (obj instanceof HomeChannelListView) {
                                                          ((HomeChannelListView) obj).onGetShareFailed();
                                                      } else {
                                                          ((SubsSectionListView) obj).onGetShareFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Reads share data for a promo list; the dialog is closed before either callback.
     */
    public void getHomePromoListShare(final Activity activity, final HomePromoListView listener, final String promo_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getHomePromoListShare,
                                      getContext(),
                                      promo_id,
                                      new TaskListener<String[]>() {
                                          @Override
                                          public void onTaskComplete(final String[] result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      listener.onGetPromoShareComplete(result);
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      dismissProgDialog();
                                                      listener.onGetPromoShareFailed();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Override that only delegates to the superclass; the returned ApiPostThread is what the paged
     * downloads store in slot 0.
     */
    @Override
    public <A extends BaseParam, B extends BaseRtn> ApiPostThread<ParamSysTime, RtnSysTime> getSystime(Activity activity,
                                                                                                       String param,
                                                                                                       TaskListener<String> listener) {
        return super.getSystime(activity, param, listener);
    }

    /**
     * Starts a collect-status lookup for one article and returns the started thread. freeAdEnable
     * and the article id are handed to InitCollectStatusListener.
     */
    public <R> Thread initCollectBtn(boolean freeAdEnable, Activity activity, R obj, String article_id) {
        Thread th = new Thread(new ReflectiveTask(MethodName.getCollectStatus,
                                                  getContext(),
                                                  article_id,
                                                  new InitCollectStatusListener(this,
                                                                                activity,
                                                                                obj,
                                                                                freeAdEnable,
                                                                                article_id)));
        th.start();
        return th;
    }

    /**
     * Reads an article from the database by id and reports it on the UI thread; no dialog is
     * shown.
     */
    public void loadArticleData(final Activity activity, final ArticleView listener, final String id) {
        String infoStr = "article_id: " + id;
        new Thread(new ReflectiveTask(MethodName.getArticle,
                                      getContext(),
                                      id,
                                      new TaskListener<ArticleItem>() {
                                          @Override
                                          public void onTaskComplete(final ArticleItem result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadDataComplete(result);
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadDataFailed();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Loads cached audio through the getArticleAudio task and passes the bytes to the view. The
     * dialog is closed from the worker thread before the UI post. obj must be an
     * ArticleViewPagerView or an ArticleView.
     */
    public <R> void loadAudio(final Activity activity, final R obj, final String article_id) {
        showProgDialog();
        new Thread(new ReflectiveTask(MethodName.getArticleAudio,
                                      activity,
                                      article_id,
                                      new TaskListener<byte[]>() {
                                          @Override
                                          public void onTaskComplete(final byte[] result) {
                                              dismissProgDialog();
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onLoadAudioDataComplete(result);
                                                      } else {
                                                          ((ArticleView) obj).onLoadAudioDataComplete(result);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              dismissProgDialog();
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onLoadAudioDataFailed();
                                                      } else {
                                                          ((ArticleView) obj).onLoadAudioDataFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Local paged read of buy and rent history. It runs the getBuyHisOrderDate query, the same one
     * loadBuyHisData_orderDate runs, with BuyRentHisLoadListener handling the rows; the started
     * thread is returned.
     */
    public Thread loadBuyHisData(Activity activity,
                                 boolean isRead,
                                 RentStatus rentStatus,
                                 boolean isOrderByPubUnit,
                                 BuyRentHisView listener,
                                 int pageIndex,
                                 int pageSize,
                                 ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        // Argument order for this task: context, rent status, order-by-publication flag, page
        // index, page size, then the listener.
        Thread thread = new Thread(new ReflectiveTask(MethodName.getBuyHisOrderDate,
                                                      getContext(),
                                                      rentStatus,
                                                      Boolean.valueOf(isOrderByPubUnit),
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new BuyRentHisLoadListener(this,
                                                                                 activity,
                                                                                 isRead,
                                                                                 rentStatus,
                                                                                 listener,
                                                                                 pager)));
        thread.start();
        return thread;
    }

    /**
     * Same query as loadBuyHisData with BuyHisOrderDateLoadListener and a BuyHisView; this
     * listener is not given rentStatus.
     */
    public Thread loadBuyHisData_orderDate(Activity activity,
                                           boolean isRead,
                                           RentStatus rentStatus,
                                           boolean isOrderByPubUnit,
                                           BuyHisView listener,
                                           int pageIndex,
                                           int pageSize,
                                           ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getBuyHisOrderDate,
                                                      getContext(),
                                                      rentStatus,
                                                      Boolean.valueOf(isOrderByPubUnit),
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new BuyHisOrderDateLoadListener(this,
                                                                                      activity,
                                                                                      isRead,
                                                                                      listener,
                                                                                      pager)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read grouped by publication through getBuyHisPubUnit; there is no
     * order-by-publication flag in this query.
     */
    public Thread loadBuyHisData_pubUnit(Activity activity,
                                         boolean isRead,
                                         RentStatus rentStatus,
                                         BuyHisView listener,
                                         int pageIndex,
                                         int pageSize,
                                         ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getBuyHisPubUnit,
                                                      getContext(),
                                                      rentStatus,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new PubUnitTaskListener(this, activity, isRead, listener, pager)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of the bought items of one publication, pubId, through
     * getBuyHisPubUnitList.
     */
    public Thread loadBuyHisPubListData(Activity activity,
                                        boolean isRead,
                                        RentStatus rentStatus,
                                        BuyHisPubListView listener,
                                        String pubId,
                                        int pageIndex,
                                        int pageSize,
                                        ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getBuyHisPubUnitList,
                                                      getContext(),
                                                      rentStatus,
                                                      pubId,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new BuyHisUnitLoadListener(this,
                                                                                 activity,
                                                                                 isRead,
                                                                                 listener,
                                                                                 pager)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of the collect list, ordered by publication when isOrderByPubUnit is true.
     * The thread is not returned, so callers cannot wait on or interrupt it.
     */
    public void loadCollectDate(Activity activity,
                                boolean isRead,
                                CollectView listener,
                                boolean isOrderByPubUnit,
                                int pageIndex,
                                int pageSize,
                                ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new ReflectiveTask(MethodName.getCollectList,
                                      getContext(),
                                      Boolean.valueOf(isOrderByPubUnit),
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new CollectTaskListener(this,
                                                              activity,
                                                              isRead,
                                                              listener,
                                                              pager))).start();
    }

    /**
     * Local paged read of consumption records; returns the started thread.
     */
    public Thread loadData_consume(Activity activity, boolean isRead, TopupRecView listener, int pageIndex, int pageSize) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getRecConsume,
                                                      getContext(),
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new RecConsumeLoadListener(this, activity, isRead, listener)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of top-up records, mirroring loadData_consume.
     */
    public Thread loadData_topup(Activity activity, boolean isRead, TopupRecView listener, int pageIndex, int pageSize) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getRecTopup,
                                                      getContext(),
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new RecTopupLoadListener(this, activity, isRead, listener)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of the featured list; the thread is not returned.
     */
    public void loadFeaturedListData(Activity activity,
                                     PreferArticleView listener,
                                     boolean isOrderByPubUnit,
                                     boolean isRead,
                                     int pageIndex,
                                     int pageSize,
                                     ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new ReflectiveTask(MethodName.getFeaturedList,
                                      getContext(),
                                      Boolean.valueOf(isOrderByPubUnit),
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new PreferLoadListener(this, activity, isRead, listener, pager))).start();
    }

    /**
     * Home channel lists reuse the subscription section-list read with the same arguments.
     */
    public <R> Thread loadHomeChannelListData(Activity activity,
                                              boolean isRead,
                                              R listener,
                                              String channelId,
                                              int pageIndex,
                                              int pageSize,
                                              ArticlePagerFragment pager) {
        return loadSubsSectionListData(activity, isRead, listener, channelId, pageIndex, pageSize, pager);
    }

    /**
     * Loads all five cached home parts in parallel and signals onLoadAllDataComplete once they
     * report or after one second, whichever comes first. The waiting happens on its own thread so
     * the caller is not blocked.
     */
    public void loadHomeData(final Activity activity, final HomeView listener) {
        showProgDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The count of 5 must match the number of loaders started below, each counting
                    // down exactly once; a part added without raising the count would end the wait
                    // early.
                    final CountDownLatch countDownLatch = new CountDownLatch(5);
                    loadHomeTopic(countDownLatch, activity, listener);
                    loadHomePromo(countDownLatch, activity, listener);
                    loadHomeHot(countDownLatch, activity, listener);
                    loadHomeChannel(countDownLatch, activity, listener);
                    loadHomeSection(countDownLatch, activity, listener);
                    // The result of the timed await is not checked: after 1000 ms the completion
                    // runs even if parts are still loading, and their own callbacks arrive later.
                    // Example: if the section read takes 1500 ms, onLoadAllDataComplete fires near
                    // 1000 ms and onLoadSectionDataComplete about 500 ms after it.
                    countDownLatch.await(1000L, TimeUnit.MILLISECONDS);
                    // The completion callback and the dismissal run on the UI thread, behind any
                    // part callbacks already posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadAllDataComplete();
                            dismissProgDialog();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Local paged read of the items of one promo; HomePromoItemLoadListener handles the rows.
     */
    public void loadHomePromoListData(Activity activity,
                                      boolean isRead,
                                      HomePromoListView listener,
                                      String promoId,
                                      int pageIndex,
                                      int pageSize,
                                      ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new ReflectiveTask(MethodName.getHomePromoList,
                                      getContext(),
                                      promoId,
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new HomePromoItemLoadListener(this, activity, isRead, listener, pager))).start();
    }

    /**
     * Local paged read of the additional promo list; it takes no promo id, only page index and
     * size.
     */
    public void loadHomePromoMoreListData(Activity activity,
                                          boolean isRead,
                                          HomePromoMoreListView listener,
                                          String promoId,
                                          int pageIndex,
                                          int pageSize,
                                          ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new ReflectiveTask(MethodName.getHomePromoMoreList,
                                      getContext(),
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new HomePromoLoadListener(this,
                                                                    activity,
                                                                    isRead,
                                                                    listener,
                                                                    pager))).start();
    }

    /**
     * Section loader shared by the home screen and search: listener must be a HomeView or a
     * SearchView. Like the private home loaders, it counts down the latch once, on the UI thread,
     * whatever the outcome.
     */
    public <R> void loadHomeSection(final CountDownLatch countDownLatch, final Activity activity, final R listener) {
        new Thread(new ReflectiveTask(MethodName.getHomeSection,
                                      getContext(),
                                      new TaskListener<List<HomeItem.SectionBeanX>>() {
                                          @Override
                                          public void onTaskComplete(final List<HomeItem.SectionBeanX> list) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (listener instanceof HomeView) {
                                                          ((HomeView) listener).onLoadSectionDataComplete(list);
                                                      } else {
                                                          ((SearchView) listener).onLoadSectionDataComplete(list);
                                                      }
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (listener instanceof HomeView) {
                                                          ((HomeView) listener).onLoadSectionDataFailed();
                                                      } else {
                                                          ((SearchView) listener).onLoadSectionDataFailed();
                                                      }
                                                      countDownLatch.countDown();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Local paged read of one section's list, sectionId; returns the started thread.
     */
    public Thread loadHomeSectionListData(Activity activity,
                                          boolean isRead,
                                          HomeSectionListView listener,
                                          String sectionId,
                                          int pageIndex,
                                          int pageSize,
                                          ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getHomeSectionList,
                                                      getContext(),
                                                      sectionId,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new SectionLoadListener(this,
                                                                              activity,
                                                                              isRead,
                                                                              listener,
                                                                              pager)));
        thread.start();
        return thread;
    }

    /**
     * Reads the hot lists on a background thread through BaseSqlActivity.getHot; the results and
     * the dismissal are posted to the UI thread.
     */
    public void loadHotData(final Activity activity, final HotView listener) {
        showProgDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseSqlActivity.getHot(getContext(),
                                       new TaskHotListener<List<HotItem.DayBean>, List<HotItem.WeekBean>, List<HotItem.MonthBean>>() {
                                           @Override
                                           public void onTaskComplete(final List<HotItem.DayBean> dayList,
                                                                      final List<HotItem.WeekBean> weekList,
                                                                      final List<HotItem.MonthBean> monthList) {
                                               activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       listener.onLoadDataComplete(dayList, weekList, monthList);
                                                       dismissProgDialog();
                                                   }
                                               });
                                           }

                                           @Override
                                           public void onTaskFailed() {
                                               activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       listener.onLoadDataFailed();
                                                       dismissProgDialog();
                                                   }
                                               });
                                           }
                                       });
            }
        }).start();
    }

    /**
     * Runs the same getCollectList query as loadCollectDate, but shows no dialog on any page and
     * sends its results to MT0502TaskListener.
     */
    public void loadMT0502(Activity activity, CollectView listener, boolean isOrderByPubUnit, int pageIndex, int pageSize,
                           ArticlePagerFragment pager) {
        new Thread(new ReflectiveTask(MethodName.getCollectList,
                                      getContext(),
                                      Boolean.valueOf(isOrderByPubUnit),
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new MT0502TaskListener(this, activity, listener, pager))).start();
    }

    /**
     * Loads cached PDF bytes through the getArticlePdf task without a dialog and reports on the UI
     * thread.
     */
    public void loadPdf(final Activity activity, final ArticlePdfView listener, final String article_id) {
        new Thread(new ReflectiveTask(MethodName.getArticlePdf,
                                      activity,
                                      article_id,
                                      new TaskListener<byte[]>() {
                                          @Override
                                          public void onTaskComplete(final byte[] result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadDataComplete(result);
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      listener.onLoadDataFailed();
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Local paged read of reward history; returns the started thread.
     */
    public Thread loadRewardData(Activity activity, boolean isRead, RewardView listener, int pageIndex, int pageSize) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getRewardHis,
                                                      getContext(),
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new RewardLoadListener(this, activity, isRead, listener)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of search results for key and category; showChkRestoreDg is handed to
     * SearchLoadListener.
     */
    public Thread loadSearchList(Activity activity,
                                 SearchView listener,
                                 String key,
                                 String category,
                                 boolean showChkRestoreDg,
                                 int pageIndex,
                                 int pageSize,
                                 ArticlePagerFragment<SearchRstItem.DataBean> pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getSearchList,
                                                      getContext(),
                                                      key,
                                                      category,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new SearchLoadListener(this,
                                                                             activity,
                                                                             showChkRestoreDg,
                                                                             listener,
                                                                             pager)));
        thread.start();
        return thread;
    }

    /**
     * Local paged read of tag search results. showChkRestoreDg is passed through to
     * DataLoadTaskListener.
     */
    public Thread loadSearchTagList(Activity activity,
                                    SearchView listener,
                                    String key,
                                    boolean showChkRestoreDg,
                                    int pageIndex,
                                    int pageSize,
                                    ArticlePagerFragment<SearchRstItem.DataBean> pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getSearchTagList,
                                                      getContext(),
                                                      key,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new DataLoadTaskListener(this,
                                                                                activity,
                                                                                showChkRestoreDg,
                                                                                listener,
                                                                                pager)));
        thread.start();
        return thread;
    }

    /**
     * pageIndex only decides whether the dialog is shown; HomeDataLoadRunnable does the read.
     */
    public void loadSubsAddData(Activity activity, boolean isRead, SubsAddView listener, int pageIndex, int pageSize) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new HomeDataLoadRunnable(this, activity, isRead, listener)).start();
    }

    /**
     * Local paged read of subscribed sections; how listener type T is used is left to
     * SubsTaskListener.
     */
    public <T> void loadSubsSectionData(Activity activity, boolean isRead, T listener, int pageIndex, int pageSize,
                                        ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        new Thread(new ReflectiveTask(MethodName.getSubsSection,
                                      getContext(),
                                      Integer.valueOf(pageIndex),
                                      Integer.valueOf(pageSize),
                                      new SubsTaskListener(this,
                                                           activity,
                                                           isRead,
                                                           listener,
                                                           pager))).start();
    }

    /**
     * Local paged read of one channel's section list; returns the started thread so callers can
     * wait on or interrupt it.
     */
    public <R> Thread loadSubsSectionListData(Activity activity,
                                              boolean isRead,
                                              R listener,
                                              String channelId,
                                              int pageIndex,
                                              int pageSize,
                                              ArticlePagerFragment pager) {
        if (pageIndex == 0) {
            showProgDialog();
        }
        Thread thread = new Thread(new ReflectiveTask(MethodName.getSubsSectionList,
                                                      getContext(),
                                                      channelId,
                                                      Integer.valueOf(pageIndex),
                                                      Integer.valueOf(pageSize),
                                                      new SubsListTaskListener(this,
                                                                                  activity,
                                                                                  isRead,
                                                                                  listener,
                                                                                  pager)));
        thread.start();
        return thread;
    }

    /**
     * Sends stored trace-share records: reads them locally, then TraceShareTaskListener receives
     * the list with the service id, obj and auth. Nothing happens while the stored service id is
     * empty, for example before dwnHomeData or a login has saved one.
     */
    public <R> void loadThenExeTraceShare(Activity activity, R obj, String auth) {
        String serviceId = SysPrefer.getServiceId(getContext());
        if (serviceId.isEmpty()) {
            return;
        }
        new Thread(new ReflectiveTask(MethodName.getTraceShare,
                                      getContext(),
                                      new TraceShareTaskListener(this, activity, serviceId, obj, auth))).start();
    }

    /**
     * Looks up the article's current collect status; CollectStatusListener receives that status
     * together with the item.
     */
    public <R> void onCollectClick(Activity activity, R obj, ArticleItem.ArticleBean item) {
        item.getArticle_id();
        new Thread(new ReflectiveTask(MethodName.getCollectStatus,
                                      getContext(),
                                      item.getArticle_id(),
                                      new CollectStatusListener(this, activity, obj, item))).start();
    }

    /**
     * Lifecycle override that only calls the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * auth is passed to getSystime as its param and also to CollectListener2.
     */
    public <R> void postCollect2Server(Activity activity, R obj, int act, String pub_id, String auth, String article_id) {
        getSystime(activity, auth, new CollectListener2(this, auth, obj, act, article_id, activity, pub_id));
    }

    /**
     * Removes an article from the local collect list; the removed row's article, pub and category
     * ids go back to the view on the UI thread. obj must be an ArticleViewPagerView or an
     * ArticleView.
     */
    public <R> void remArticleCollect(final Activity activity, final R obj, final ArticleItem.ArticleBean item) {
        new Thread(new ReflectiveTask(MethodName.remCollect,
                                      getContext(),
                                      item,
                                      new CollectDelListener<Long>() {
                                          @Override
                                          public void onTaskComplete(final Long result,
                                                                     final String article_id,
                                                                     final String pub_id,
                                                                     final String category_id) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onRemCollectComplete(article_id, pub_id, category_id);
                                                      } else {
                                                          ((ArticleView) obj).onRemCollectComplete(article_id, pub_id, category_id);
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onRemCollectFailed();
                                                      } else {
                                                          ((ArticleView) obj).onRemCollectFailed();
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Removes a single collect row by article id through the same delSelCollectList task that
     * delCollectDate runs with an id list, and reports on the UI thread.
     */
    public <R> void remSpecCollectDate(final Activity activity, final R obj, final String article_id) {
        new Thread(new ReflectiveTask(MethodName.delSelCollectList,
                                      getContext(),
                                      article_id,
                                      new TaskListener<String>() {
                                          @Override
                                          public void onTaskFailed() {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onRemSpecCollectFailed();
                                                      } else {
                                                          ((ArticleView) obj).onRemSpecCollectFailed();
                                                      }
                                                  }
                                              });
                                          }

                                          @Override
                                          public void onTaskComplete(final String result) {
                                              activity.runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (obj instanceof ArticleViewPagerView) {
                                                          ((ArticleViewPagerView) obj).onRemSpecCollectComplete(result);
                                                      } else {
                                                          ((ArticleView) obj).onRemSpecCollectComplete(result);
                                                      }
                                                  }
                                              });
                                          }
                                      })).start();
    }

    /**
     * Resets the click status of id for the current encrypted account; fire-and-forget with no
     * listener.
     */
    public void resetListClickSta(Activity activity, String id) {
        new Thread(new ReflectiveTask(MethodName.resetListClickSta,
                                      getContext(),
                                      id,
                                      SysPrefer.getEncryptedAccount(getContext()))).start();
    }

    /**
     * Stores a trace-share record built from a deep link of the given type and its query;
     * ShareTaskListener receives the outcome with the type.
     */
    public void saveTraceShare(Activity activity, MainView listener, DeepLinkType type, String query) {
        new Thread(new ReflectiveTask(MethodName.setTraceShare,
                                      getContext(),
                                      type,
                                      query,
                                      new ShareTaskListener(this, activity, listener, type))).start();
    }

    /**
     * Writes the article's free-click status locally; fire-and-forget with no listener, so the
     * view gets no result.
     */
    public void updateArtcicleFreeClickSta(Activity activity, ArticleView listener, String id) {
        new Thread(new ReflectiveTask(MethodName.setArticleFreeClickSta,
                                      getContext(),
                                      id)).start();
    }

    /**
     * Writes a collect row's act and upload status; CollectFinishTaskListener receives the outcome
     * with obj, which doPostCollect2Server passes as null.
     */
    public <R> void updateCollectSta(Activity activity, R obj, int act, int status, String pub_id, String article_id) {
        new Thread(new ReflectiveTask(MethodName.setCollectSta,
                                      getContext(),
                                      Integer.valueOf(act),
                                      Integer.valueOf(status),
                                      pub_id,
                                      article_id,
                                      new CollectFinishTaskListener(this, activity, obj, article_id))).start();
    }

    /**
     * Updates the stored comment count of a collect row; the empty listener discards both
     * outcomes.
     */
    public void updateCommentCount(Activity activity, String article_id, String collect_id, String count) {
        new Thread(new ReflectiveTask(MethodName.updateCommentCount,
                                      getContext(),
                                      article_id, collect_id, count, new TaskListener<Void>() {
                                          @Override
                                          public void onTaskComplete(Void result) {
                                          }

                                          @Override
                                          public void onTaskFailed() {
                                          }
                                      })).start();
    }

    /**
     * Marks id as clicked in tableName; the overload further down also passes an index.
     */
    public void updateListClickSta(Activity activity, String id, String tableName) {
        new Thread(new ReflectiveTask(MethodName.setListClickSta,
                                      getContext(),
                                      id, tableName)).start();
    }

    /**
     * Sends the stored push registration id to the server. It does nothing while no service id is
     * stored. Non-success statuses are dropped silently; only login-limit and unlogged statuses
     * reach the view through onLoginAuthErr.
     */
    public void updatePushToken(Activity activity, final MainView listener, String auth) {
        String serviceId = SysPrefer.getServiceId(getContext());
        if (serviceId.isEmpty()) {
            return;
        }
        String authInfo = "auth: " + auth;
        final ParamUpdtPushToken paramObj = new ParamUpdtPushToken();
        paramObj.setAuth(auth);
        paramObj.setAccount(SysPrefer.getAccount(getContext()));
        paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
        paramObj.setService_id(serviceId);
        paramObj.setPush_token(SysPrefer.getRegId(getContext()));
        paramObj.setPush_token_cn("");
        paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
        paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
        paramObj.setOs_ver(Build.VERSION.RELEASE);
        paramObj.setApi_ver("1.0");
        paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
        String paramInfo = "http: " + paramObj.getJSON();

        new ApiPostThread<>(getProgDialog(),
                            activity,
                            Api.getSysMs0002Url(getContext()),
                            RtnUpdtPushToken.class,
                            new ApiPostThread.ApiAsyncProgTaskListener() {
                                @Override
                                public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                    String param_obj,
                                                                    String param_url,
                                                                    BaseRtn rtn) {
                                    // Unlike most handlers here, success does not store a member
                                    // point; it only tells the view.
                                    if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                            .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                            && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
                                        if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                            return;
                                        }
                                        RtnUpdtPushToken rtnObj = (RtnUpdtPushToken) rtn;
                                        listener.onUpdtPushTokenComplete();
                                        return;
                                    }
                                    listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                }
                            }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
    }

    /**
     * Batch upload of restored collect items; CollectTaskListener2 receives the time together with
     * the list.
     */
    public void postCollect2Server(Activity activity, CollectView listener, List<CollectRestoreItem.DataBean> item) {
        getSystime(activity, "", new CollectTaskListener2(this, listener, item, activity));
    }

    /**
     * Click-status write with an extra index argument before the table name.
     */
    public void updateListClickSta(Activity activity, String id, String index, String tableName) {
        new Thread(new ReflectiveTask(MethodName.setListClickSta,
                                      getContext(),
                                      id, index, tableName)).start();
    }

    /**
     * Posts an article id list to the server as a backup. It uses the getSystime overload that
     * takes a leading false and shows no dialog itself, yet closes the dialog in each response
     * branch.
     */
    final void exeBackup(final Activity activity, final CollectView listener, final String id_list) {
        getSystime(false, activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String auth) {
                String authInfo = "auth: " + auth;
                final ParamCollectBackup paramObj = new ParamCollectBackup();
                paramObj.setAuth(auth);
                paramObj.setAccount(SysPrefer.getAccount(getContext()));
                paramObj.setMember_token(SysPrefer.getMemberToken(getContext()));
                paramObj.setArticle_id_list(id_list);
                paramObj.setLang(SettLang.getName(SysPrefer.getSettLang(getContext())));
                paramObj.setMobile_type(PageUtil.getEncodedDeviceName());
                paramObj.setOs_ver(Build.VERSION.RELEASE);
                paramObj.setApi_ver("1.0");
                paramObj.setApp_ver(PageUtil.getVersionName(getContext()));
                String paramInfo = "http: " + paramObj.getJSON();

                new ApiPostThread<>(getProgDialog(),
                                    activity,
                                    Api.getCollectMt0501Url(getContext()),
                                    RtnCollectBackup.class,
                                    new ApiPostThread.ApiAsyncProgTaskListener() {
                                        @Override
                                        public void onApiAsyncTaskCompleted(AlertDialog mAlertDialog,
                                                                            String param_obj,
                                                                            String param_url,
                                                                            BaseRtn rtn) {
                                            // AccountNotFound joins the login statuses that go to
                                            // onLoginAuthErr.
                                            if (!Logger.logAndGetStatus(rtn, Logger.logMessage(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<")
                                                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                                                    && !rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
                                                if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                                                    listener.onExeBackupFaild(rtn.getMessage());
                                                    dismissProgDialog();
                                                    return;
                                                }
                                                RtnCollectBackup rtnObj = (RtnCollectBackup) rtn;
                                                SysPrefer.setMemberPoint(getContext(), SysPrefer.getEncryptedAccount(getContext()), rtnObj.getMember_point());
                                                // The full server time is stored as the last update
                                                // time under the "CollectList" key.
                                                SysPrefer.setLstUpdateTime(getContext(),
                                                                           SysPrefer.getEncryptedAccount(getContext()),
                                                                           rtnObj.getSys_time(),
                                                                           "CollectList");
                                                // The sync time keeps only minutes: with the pattern
                                                // "yyyy/MM/dd HH:mm:ss", a time part of 12:34:56
                                                // becomes 12:34 in the "yyyy/MM/dd HH:mm" result.
                                                SysPrefer.setCollectSyncTime(getContext(),
                                                                             TimeUtil.reformatTaiwan("yyyy/MM/dd HH:mm:ss",
                                                                                                     "yyyy/MM/dd HH:mm",
                                                                                                     rtnObj.getSys_time()));
                                                dismissProgDialog();
                                                listener.onExeBackupComplete(rtnObj.getMessage());
                                                return;
                                            }
                                            dismissProgDialog();
                                            listener.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
                                        }
                                    }).setParams(new BaseIptParam(paramObj.getJSON()).getIptParam()).start();
            }

            // A failed time request is ignored; no callback and no dialog change.
            @Override
            public void onTaskFailed() {
            }
        });
    }

    public void loadBuyData(Activity activity, BuyView listener) {
    }
}
