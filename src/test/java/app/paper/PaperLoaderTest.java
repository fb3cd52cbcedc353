/*
 * Drives PaperLoader from a started MainActivity against the test backend. The signed-in user and
 * the course id decide the answer: no last paper, an unfinished one, a finished one, or an error.
 * Each case is checked by the dialog, toast or activity that follows and by the extras of the
 * started intent.
 */
package app.paper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectServicesActivity;
import com.prisavan.activities.SignAnAgreementActivity;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.question.QuestionAct;
import com.prisavan.question.ReportActNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PaperLoaderTest extends AppTest {

    private MainActivity main;

    /**
     * Signs in and saves template-2 home data, so MainActivity starts without opening the subject
     * picker. Ads are turned off so no banner dialog becomes the latest dialog that the awaits
     * inspect. A null courseId makes the loader fall back to the selected course, 5001 below.
     */
    private PaperLoader loader(String uid, String courseId) {
        App.adEnabled = false;
        signIn(uid, "s" + uid);
        saveHome(2, TABS);
        main = startMain(new Intent());
        return new PaperLoader(main, 1, "章节练习", courseId);
    }

    private static TestPaperNew paperOf(Intent intent) {
        assertEquals(QuestionAct.class.getName(), intent.getComponent().getClassName());
        return (TestPaperNew) intent.getSerializableExtra("testpaper");
    }

    @Test
    public void noLastPaperOpensANewOne() {
        loader("1001", null);
        // For user 1001, unit u1 has no last paper, so loadLastPaper goes on to load a new one.
        new PaperLoader(main, 17, "顺序练习", null).loadLastPaper("u1");
        // A dialog is up while the request runs and must be dismissed by the time QuestionAct
        // starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent question = awaitStarted(main);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestPaperNew paper = paperOf(question);
        assertEquals(App.getInstance().testPaper.getPaperId(), paper.getPaperId());
        assertEquals("建筑高度大于多少米的住宅建筑为高层建筑？", paper.getQuestions().get(0));
        assertEquals("5001", question.getStringExtra("courseid"));
        assertEquals("17", question.getStringExtra("learnType"));
        assertEquals("顺序练习", question.getStringExtra("typetitle"));
        assertEquals("u1", question.getStringExtra("unitid"));
        // Without setAnalysisMode the mode extra is "0". Without setZqParams or the longer
        // constructor there is no zqId or studytype.
        assertEquals("0", question.getStringExtra("isAnalysisMode"));
        assertNull(question.getStringExtra("zqId"));
        assertNull(question.getStringExtra("studytype"));
        assertFalse(main.isFinishing());

        PaperLoader loader = new PaperLoader(main, 13, "exam", "考点练习", "5001", "k2", "u1");
        loader.setZqParams("30", "周测", "1", "2", "3", "zq7");
        // The true argument makes the loader finish the calling activity once the question screen
        // has started, unlike the first load above.
        loader.loadNewPaper(true);
        Intent kp = awaitStarted(main);
        assertEquals(1, paperOf(kp).getQuestions().size());
        assertEquals("exam", kp.getStringExtra("studytype"));
        assertEquals("k2", kp.getStringExtra("kpId"));
        assertEquals("zq7", kp.getStringExtra("zqId"));
        assertEquals("周测", kp.getStringExtra("zqtitle"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void unfinishedPaperPromptsImport() {
        // User 1002 on course 5001 has an unfinished paper, so the loader asks first; confirming
        // opens that stored paper, p901.
        PaperLoader loader = loader("1002", "5001");
        loader.loadLastPaper("u1");
        click(awaitAlert("是否导入最近一次的学习记录？"), AlertDialog.BUTTON_POSITIVE);
        TestPaperNew record = paperOf(awaitStarted(main));
        assertEquals("p901", record.getPaperId());
        assertEquals("防火分区的最大允许建筑面积是多少？", record.getQuestions().get(0));

        // setAnalysisMode returns the loader, so calls chain. Declining loads a fresh paper, and
        // the new mode still reaches the intent.
        loader.setAnalysisMode("2").loadLastPaper("u1");
        click(awaitAlert("是否导入最近一次的学习记录？"), AlertDialog.BUTTON_NEGATIVE);
        Intent fresh = awaitStarted(main);
        assertTrue(paperOf(fresh).getPaperId().startsWith("n"));
        assertEquals("2", fresh.getStringExtra("isAnalysisMode"));
    }

    @Test
    public void finishedPaperOpensReport() {
        // Unit u2 holds a finished paper, so the report screen opens instead, with learn type 1
        // from the helper.
        loader("1001", null).loadLastPaper("u2");
        Intent report = awaitStarted(main);
        assertEquals(ReportActNew.class.getName(), report.getComponent().getClassName());
        assertEquals("p900", report.getStringExtra("reportPaperId"));
        assertEquals("5001", report.getStringExtra("courseid"));
        assertEquals("u2", report.getStringExtra("unitid"));
        assertEquals("1", report.getStringExtra("learnType"));
    }

    @Test
    public void lastPaperErrorsShowTheirDialogsAndToasts() {
        // Course 5002 answers with a different error per user: an upgrade prompt for 1002 and an
        // agreement prompt for 1001.
        loader("1002", "5002").loadLastPaper("u1");
        click(awaitAlert("您的题库服务不包含该科目，请升级题库"), AlertDialog.BUTTON_POSITIVE);
        Intent services = awaitStarted(main);
        assertEquals(SelectServicesActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(1, services.getIntExtra("upcoursetag", 0));
        assertEquals(2, services.getIntExtra("fromid", 0));
        assertEquals("5002", services.getStringExtra("courseId"));

        loader("1001", "5002").loadLastPaper("u1");
        click(awaitAlert("您还未签署相关协议，\n请签署后再来学习。"), AlertDialog.BUTTON_POSITIVE);
        Intent agreement = awaitStarted(main);
        assertEquals(SignAnAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("5002", agreement.getStringExtra("courseid"));
        // The default of true makes a missing extra fail, so the extra must be present and false.
        assertFalse(agreement.getBooleanExtra("from", true));

        PaperLoader expired = loader("1001", "5001");
        // Only the session changes after the loader exists, so the expired toast shows that the
        // session is read when the request is made.
        signIn("1001", "expired");
        expired.loadLastPaper("u1");
        awaitToast("登录已过期，请重新登录");

        // The base URL is pointed at a local port the test expects to fail, which turns the same
        // call into the network_error toast.
        App.baseUrl = "http://127.0.0.1:9";
        expired.loadLastPaper("u1");
        awaitToast(main.getString(R.string.network_error));
    }

    @Test
    public void sessionErrorShowsLoginPopup() {
        PaperLoader loader = loader("1001", "5001");
        signIn("1001", "expired");
        // Unlike loadLastPaper, which shows a toast for an expired session, loadNewPaper shows a
        // popup, found by its popw_btn view.
        loader.loadNewPaper();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.popw_btn) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popw_btn).performClick();
        assertEquals(ChooseLoginModeActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertFalse(popup.isShowing());

        loader.loadNewPaper();
        // The next popup must be a new dialog, not the dismissed one, and its close_iv finishes
        // MainActivity.
        await(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.close_iv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        assertTrue(main.isFinishing());
    }
}
