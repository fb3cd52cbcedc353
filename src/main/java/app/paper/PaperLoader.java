/*
 * Fetches a practice paper from the server and opens either the question screen or the report
 * screen for it. loadLastPaper asks for the last paper, and LastPaperListener decides from the
 * reply whether to start a new paper, reopen the recorded one after asking the user, or show the
 * report. loadNewPaper and loadRecordPaper both hand their reply to NewPaperListener, which parses
 * the paper, stores it on the App instance and starts QuestionAct. The setters and setZqParams
 * must be called before a load, because the request parameters and Intent extras are read from the
 * fields when the request is built or the reply arrives. Both listeners map server error codes to
 * an upgrade dialog, an agreement dialog or a toast.
 */
package app.paper;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.SelectServicesActivity;
import com.prisavan.activities.SignAnAgreementActivity;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.question.QuestionAct;
import com.prisavan.question.ReportActNew;
import com.prisavan.view.CustomDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Helper class for loading last paper and load the QuestionAct to analyze.
 */
public class PaperLoader {

    private BaseActivity activity;
    /**
     * Sent as the type parameter and forwarded as a string extra; 17 also sets isorder to 1 and 13
     * adds the studytype extra in NewPaperListener.
     */
    private int learnType;
    private String typeTitle;
    private String courseId;
    private String unitId;
    /**
     * Defaults to empty so the kpid parameter is left out of requests unless a constructor sets
     * it.
     */
    private String kpId="";
    private String zqId,zqTimer,zqTitle,zqQuestionNum,zqType,zqLevel;

    /**
     * Read by NewPaperListener to decide whether to finish the host activity after QuestionAct
     * starts.
     */
    private boolean finishOnLoad = false;

    /**
     * "2" makes LastPaperListener always ask whether to reload the last record; any other value
     * goes through the CurState check.
     */
    private String analysisMode = "0";

    /**
     * Sent as the from parameter only when not empty.
     */
    private String from = "";

    /**
     * Only the seven-argument constructor sets it; it is forwarded only when learnType is 13.
     */
    private String studyType = "";

    private LastPaperListener lastPaperListener;
    private NewPaperListener newPaperListener;
    private PaperErrorListener errorListener;

    /**
     * unitId stays null here until loadLastPaper or setUnitId sets it.
     */
    public PaperLoader(BaseActivity activity, int learnType, String typeTitle,
               String courseId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
    }

    public PaperLoader(BaseActivity activity, int learnType, String typeTitle,
               String courseId, String kpId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.kpId = kpId;
    }

    public PaperLoader(BaseActivity activity, int learnType, String typeTitle,
                       String courseId, String kpId, String unitId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.kpId = kpId;
        this.unitId = unitId;
    }

    /**
     * studyType comes second here, before typeTitle, unlike the argument order of the other
     * constructors.
     */
    public PaperLoader(BaseActivity activity, int learnType, String studyType, String typeTitle,
         String courseId, String kpId, String unitId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.kpId = kpId;
        this.unitId = unitId;
        this.studyType = studyType;
    }

    /**
     * Not chainable; the values are forwarded to QuestionAct only when zqId is non-empty.
     */
    public void setZqParams(String zqTimer, String zqTitle, String zqQuestionNum, String zqType, String zqLevel, String zqId) {
        this.zqTimer = zqTimer;
        this.zqTitle = zqTitle;
        this.zqQuestionNum = zqQuestionNum;
        this.zqType = zqType;
        this.zqLevel = zqLevel;
        this.zqId = zqId;
    }

    /**
     * These setters return this so calls can be chained before a load.
     */
    public PaperLoader setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public PaperLoader setAnalysisMode(String analysisMode) {
        this.analysisMode = analysisMode;
        return this;
    }

    public PaperLoader setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * Stores unitId in the field so a later loadNewPaper or loadRecordPaper sends the same unit.
     */
    public void loadLastPaper(String unitId) {
        this.unitId=unitId;
        // Falls back to the course selected on the App instance; the other loaders send courseId
        // as is, so calling this first makes them use the fallback too.
        if (courseId == null) {
            courseId = App.getInstance().selectedCourse.getId();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUserInfo(activity).getUid());
        params.put("sessionid", App.getUserInfo(activity).getSessionid());
        params.put("courseid", courseId);
        params.put("unitid", unitId);
        params.put("market", App.market);
        params.put("type", learnType + "");
        if (!TextUtils.isEmpty(kpId)) {
            params.put("kpid", kpId);
        }

        if (from != null && !from.isEmpty())
            params.put("from", from);

        // Every load shows the loading indicator; each listener hides it first thing on reply or
        // error.
        activity.showLoading(true);

        lastPaperListener = new LastPaperListener();
        errorListener = new PaperErrorListener();
        HttpRequestHelper.request(activity,
                this.getClass().getSimpleName(),
                App.baseUrl + "/study/getLastPaper",
                "【考点练习】获取上次学习试卷", params, lastPaperListener, errorListener);
    }

    /**
     * Handles the getLastPaper reply. A null or empty paper id is not "0", so it does not start a
     * new paper.
     */
    class LastPaperListener implements Response.Listener{

        @Override
        public void onResponse(Object response) {
            activity.hideLoading();
            try {
                JSONObject json = new JSONObject(response.toString());
                // optInt returns 0 when errcode is missing, so a reply without it is treated as
                // success.
                int errcode = json.optInt("errcode");
                final String paperId = json.optString("paperid");
                String errmsg = json.optString("errmsg");

                if (errcode == 0) {
                    // A paper id of "0" means there is no previous paper, so a fresh one is
                    // requested.
                    if(TextUtils.equals("0", paperId)){
                        //新加载一套试卷
                        loadNewPaper();
                    }else{
                        if (analysisMode.equals("2")) {
                            Resources res = activity.getResources();
                            activity.showDialog(
                                    null, "是否导入最近一次的学习记录？",
                                    res.getString(R.string.app_confirm),
                                    new CustomDialog.DialogButtonListener() {
                                        // paperId is final so this callback can read it;
                                        // confirming reloads the recorded paper through
                                        // loadRecordPaper.
                                        @Override
                                        public void onClick(int whichButton, View view) {
                                            // 确认
                                            loadRecordPaper(paperId);
                                        }
                                    }, res.getString(R.string.app_cancel),
                                    new CustomDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(int whichButton, View view) {
                                            // 取消
                                            // 重新做题
                                            loadNewPaper();
                                        }
                                    }, true);
                        }else{
                            //判断试卷状态,选择查看报告或者重新做题
                            String curState = json.optString("CurState");
                            // State "1" opens the report for the previous paper; states other than
                            // 1 and 2 do nothing beyond hiding the loader.
                            if (TextUtils.equals(curState, "1")) {
                                if (courseId == null) {
                                    courseId = App.getInstance().selectedCourse.getId();
                                }
                                Intent intent = new Intent();
                                intent.putExtra("learnType", learnType + "");
                                intent.putExtra("typetitle", typeTitle);
                                intent.putExtra("unitid", unitId);
                                intent.putExtra("reportPaperId", paperId);
                                intent.putExtra("isAnalysisMode", analysisMode);
                                intent.putExtra("kpId", kpId);
                                intent.putExtra("courseid", courseId);
                                intent.setClass(activity,
                                        ReportActNew.class);
                                activity.startActivity(intent);
                            }else if (TextUtils.equals(curState, "2")) {
                                // State "2" asks whether to import the latest study record:
                                // confirm reloads it, cancel starts a new paper.
                                Resources res = activity.getResources();
                                activity.showDialog(
                                        null, "是否导入最近一次的学习记录？",
                                        res.getString(R.string.app_confirm),
                                        new CustomDialog.DialogButtonListener() {
                                            @Override
                                            public void onClick(int whichButton, View view) {
                                                // 确认
                                                loadRecordPaper(paperId);
                                            }
                                        }, res.getString(R.string.app_cancel),
                                        new CustomDialog.DialogButtonListener() {
                                            @Override
                                            public void onClick(int whichButton, View view) {
                                                // 取消
                                                // 重新做题
                                                loadNewPaper();
                                            }
                                        }, true);
                            }
                        }
                    }

                } else if(errcode==10004){
                    // Code 10004 offers an upgrade: the confirm button opens
                    // SelectServicesActivity for this course, the other button only hides the
                    // loader.
                    activity.showDialog("升级题库", errmsg, "升级题库",
                        new CustomDialog.DialogButtonListener() {

                        @Override
                        public void onClick(int whichButton, View view) {
                            activity.startActivity(new Intent(activity, SelectServicesActivity.class).putExtra("upcoursetag", 1).putExtra("fromid", 2).putExtra("courseId",courseId));

                        }
                    }, "放弃", new CustomDialog.DialogButtonListener() {
                        @Override
                        public void onClick(int whichButton, View view) {
                            activity.hideLoading();
                        }
                    }, true);

                } else if(errcode==10003){
                    // Code 10003 asks the user to sign an agreement, opening
                    // SignAnAgreementActivity for this course.
                    activity.showDialog(
                            null,

                            "您还未签署相关协议，\n请签署后再来学习。",
                            "立即签署",
                            new CustomDialog.DialogButtonListener() {

                                @Override
                                public void onClick(int whichButton, View view) {
                                    activity.startActivity(new Intent(activity, SignAnAgreementActivity.class).putExtra("courseid", courseId).putExtra("from", false));
                                }
                            }, "返 回",
                            new CustomDialog.DialogButtonListener() {


                                @Override
                                public void onClick(int whichButton, View view) {
                                    activity.hideLoading();
                                }
                            }, true);

                } else {
                    activity.showToast(errmsg);
                }
            }catch (Exception e){
                // Parse failures and exceptions from the calls above are only printed; the loader
                // is already hidden.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by all three requests: on a network error it hides the loader and shows the network
     * error toast.
     */
    class PaperErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.hideLoading();
            activity.showToast(R.string.network_error);
        }
    }

    /**
     * Load a new paper and open it in QuestionAct.
     */
    public void loadNewPaper() {

        // Keeps the host activity open after QuestionAct starts.
        loadNewPaper(false);

    }

    public void loadNewPaper(boolean finishOnLoad) {

        // Stored so NewPaperListener can read it; loadRecordPaper does not reset it and keeps the
        // last value set here.
        this.finishOnLoad = finishOnLoad;
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("uid", App.getUserInfo(activity).getUid());
        params.put("sessionid", App.getUserInfo(activity).getSessionid());
        params.put("courseid", courseId);
        params.put("unitid", unitId);
        params.put("market", App.market);
        params.put("type", learnType + "");
        // Only learnType 17 asks the server for ordered questions.
        params.put("isorder", learnType == 17 ? "1" : "0");
        if (!TextUtils.isEmpty(kpId)) {
            params.put("kpid", kpId);
        }
        if (from != null && !from.isEmpty())
            params.put("from", from);
        activity.showLoading(true);

        newPaperListener = new NewPaperListener();
        errorListener = new PaperErrorListener();
        HttpRequestHelper.request(activity,
                this.getClass().getSimpleName(),
                App.baseUrl + "/study/loadnewpaper",
                "【考点练习】获取新试卷", params, newPaperListener, errorListener);
    }

    /**
     * Handles replies from both loadnewpaper and loadrecordpaper; unlike LastPaperListener it also
     * handles code 20004 with the login popup.
     */
    class NewPaperListener implements Response.Listener{

        @Override
        public void onResponse(Object response) {
            activity.hideLoading();
            try {
                JSONObject json = new JSONObject(response.toString());
                int errcode = json.optInt("errcode");
                String errmsg = json.optString("errmsg");
                if (errcode == 0) {
                    final TestPaperNew tp = TestPaperNew.parse(json);
                    Intent intent = new Intent(activity,QuestionAct.class);
                    // The parsed paper is stored on the App instance and also passed as the
                    // testpaper extra.
                    App.getInstance().testPaper=tp;
                    intent.putExtra("isAnalysisMode", analysisMode);
                    intent.putExtra("testpaper", tp);
                    intent.putExtra("learnType", learnType+"");
                    intent.putExtra("typetitle", typeTitle);
                    intent.putExtra("unitid", unitId);
                    intent.putExtra("courseid", courseId);
                    intent.putExtra("kpId",kpId);

                    // The zq extras are added together, only when setZqParams gave a non-empty
                    // zqId.
                    if(zqId != null && !zqId.isEmpty())
                    {
                        intent.putExtra("zqId",zqId);
                        intent.putExtra("zqtimer",zqTimer);
                        intent.putExtra("zqlevel",zqLevel);
                        intent.putExtra("zqquestionNum",zqQuestionNum);
                        intent.putExtra("zqtitle",zqTitle);
                        intent.putExtra("zqtype",zqType);
                    }

                    if(learnType == 13){
                        intent.putExtra("studytype",studyType);
                    }
                    activity.startActivity(intent);
                    // finish runs after startActivity, so QuestionAct is launched before the host
                    // activity closes.
                    if(finishOnLoad){
                        activity.finish();
                    }
                } else if(errcode==10004){
                    activity.showDialog("升级题库", errmsg, "升级题库",
                        new CustomDialog.DialogButtonListener() {

                        @Override
                        public void onClick(int whichButton, View view) {
                            activity.startActivity(new Intent(activity, SelectServicesActivity.class).putExtra("upcoursetag", 1).putExtra("fromid", 2).putExtra("courseId",courseId));

                        }
                    }, "放弃", new CustomDialog.DialogButtonListener() {
                        @Override
                        public void onClick(int whichButton, View view) {
                            activity.hideLoading();
                        }
                    }, true);

                } else if(errcode==10003){

                    activity.showDialog(
                            null,

                            "您还未签署相关协议，\n请签署后再来学习。",
                            "立即签署",
                            new CustomDialog.DialogButtonListener() {


                                @Override
                                public void onClick(int whichButton, View view) {
                                    activity.startActivity(new Intent(activity, SignAnAgreementActivity.class).putExtra("courseid", courseId).putExtra("from", false));

                                }
                            }, "返 回",
                            new CustomDialog.DialogButtonListener() {


                                @Override
                                public void onClick(int whichButton, View view) {
                                    activity.hideLoading();
                                }
                            }, true);
                } else if (errcode == 20004) {
                    // Code 20004 shows the login popup instead of a toast.
                    showLoginPopup();
                }else {
                    activity.showToast(errmsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a full-screen dialog from the login popup layout that the user cannot dismiss by back
     * or an outside tap, so it ends only through its two buttons.
     */
    public void showLoginPopup() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.com_brush_login_popw, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Called before setContentView below, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background and zero padding let the inflated layout fill the window.
        dialogWindow.getDecorView().setBackgroundColor(
                Color.TRANSPARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow
                .getAttributes();
        // Window size is taken from the default display, so the dialog covers the whole screen.
        params.height = display.getHeight();
        params.width = display.getWidth();
        dialogWindow.setAttributes(params);

        view.findViewById(R.id.popw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The login button opens ChooseLoginModeActivity and then dismisses the dialog.
                Intent intent = new Intent(activity,
                        ChooseLoginModeActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The close button finishes the host activity as well as dismissing the dialog.
                activity.finish();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Requests the recorded paper by id; unlike the other loaders it never sends kpid.
     */
    public void loadRecordPaper(String paperId) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", App.getUserInfo(activity).getUid());
        params.put("sessionid", App.getUserInfo(activity).getSessionid());
        params.put("courseid", courseId);
        params.put("unitid", unitId);
        params.put("market", App.market);
        params.put("paperid", paperId);
        params.put("type", learnType + "");

        if (from != null && !from.isEmpty())
            params.put("from", from);

        activity.showLoading(true);

        // Reuses NewPaperListener, so a recorded paper opens in QuestionAct just as a new one
        // does.
        newPaperListener = new NewPaperListener();
        errorListener = new PaperErrorListener();
        HttpRequestHelper.request(activity,
                this.getClass().getSimpleName(),
                App.baseUrl + "/study/loadrecordpaper",
                "【考点练习】获取答题报告或历史试卷", params, newPaperListener, errorListener);
    }

}
