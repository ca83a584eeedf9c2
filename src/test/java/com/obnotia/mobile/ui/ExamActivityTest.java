/*
 * Exercises the exam paper browser against StubServer, which is started before and stopped after
 * each test. openPapers builds ExamActivity and waits for rows. chips, titles and chip read or
 * pick views by their text. The browsing test walks the language, level and year chip rows and the
 * search box, asserting the list after each step. The download tests rely on ContentJobs for
 * sign-in, the save picker and the served bytes. The failure test stops the server before the
 * activity loads.
 */
package com.obnotia.mobile.ui;

import static com.obnotia.mobile.ui.AssetsActivityTest.text;
import static com.obnotia.mobile.ui.ContentJobs.answerSavePicker;
import static com.obnotia.mobile.ui.ContentJobs.assertNoPicker;
import static com.obnotia.mobile.ui.ContentJobs.nextStarted;
import static com.obnotia.mobile.ui.ContentJobs.served;
import static com.obnotia.mobile.ui.ContentJobs.signIn;
import static com.obnotia.mobile.ui.ContentJobs.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.NetworkClient;

import com.obnotia.mobile.R;
import com.obnotia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G: browsing the exam papers by language, level, year and search, and downloading a paper or its answer. */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {
    @Before
    public void server() throws Exception {
        // The base URL property is set before any test builds an activity, so NetworkClient is
        // given the address of the server just started.
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, StubServer.start());
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Returns only after the list has at least one row; the failure test builds its activity
     * directly because its list never fills.
     */
    static ExamActivity openPapers() throws Exception {
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class).setup().get();
        waitFor("the papers", () -> activity.binding.list.getChildCount() > 0);
        return activity;
    }

    /** The texts of a row of chips; the selected one in brackets. */
    static List<String> chips(LinearLayout row) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = (TextView) row.getChildAt(i);
            // Example: a selected "一级" chip and an unselected "二级" chip give ["[一级]", "二级"], so
            // one list comparison checks both the labels and the selection.
            out.add(chip.isSelected() ? "[" + chip.getText() + "]" : chip.getText().toString());
        }
        return out;
    }

    static List<String> titles(ExamActivity activity) {
        List<String> out = new ArrayList<>();
        // Each row's tvTitle is read through AssetsActivityTest.text.
        for (int i = 0; i < activity.binding.list.getChildCount(); i++) out.add(text(activity.binding.list.getChildAt(i), R.id.tvTitle));
        return out;
    }

    /**
     * Matches the plain label exactly, so callers pass "二级", not the bracketed form chips returns;
     * a missing chip fails the test.
     */
    static TextView chip(LinearLayout row, String label) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) return (TextView) row.getChildAt(i);
        }
        throw new AssertionError("no chip " + label);
    }

    @Test
    public void browsesByLanguageLevelYearAndSearch() throws Exception {
        // A non-member who has already seen the notice; browsing needs no membership.
        signIn(false, true);
        ExamActivity activity = openPapers();
        // The first view: the first level of the first language, in its latest year.
        assertEquals(Arrays.asList("[图形化]", "Python", "C++"), chips(activity.binding.languageTabs));
        assertEquals(Arrays.asList("[一级]", "二级"), chips(activity.binding.levelButtons));
        assertEquals(Arrays.asList("2023年", "[2024年]"), chips(activity.binding.yearButtons));
        assertEquals(Arrays.asList("一级 图形化编程一级 真题"), titles(activity));
        View row = activity.binding.list.getChildAt(0);
        assertEquals("2024年3月 · 图形化编程", text(row, R.id.exerciseMeta));
        assertEquals("下载参考程序", text(row, R.id.codeButton));
        // A level with no paper in the chosen year says so, and its year shows it.
        chip(activity.binding.levelButtons, "二级").performClick();
        assertEquals(0, activity.binding.list.getChildCount());
        assertEquals("没有找到相关真题", activity.binding.emptyText.getText().toString());
        // In 2023 level two's paper appears, and its code button reads that no reference program
        // exists instead of offering a download.
        chip(activity.binding.yearButtons, "2023年").performClick();
        assertEquals(Arrays.asList("二级 图形化编程二级 真题"), titles(activity));
        assertEquals("暂无参考程序", text(activity.binding.list.getChildAt(0), R.id.codeButton));
        // After the language switch the list shows a level-one paper, and this row hides the code
        // button entirely (GONE) rather than labelling it.
        chip(activity.binding.languageTabs, "Python").performClick();
        assertEquals(Arrays.asList("一级 Python 一级 真题"), titles(activity));
        assertEquals(View.GONE, activity.binding.list.getChildAt(0).findViewById(R.id.codeButton).getVisibility());
        // A search looks past every filter.
        EditText search = activity.binding.searchExam;
        // No wait follows setText: filtering happens as the text changes. The lower-case "c++"
        // finds the C++ paper while the Python tab is still selected.
        search.setText("c++");
        assertEquals(Arrays.asList("一级 C++ 一级 真题"), titles(activity));
        search.setText("没有这张");
        assertEquals(0, activity.binding.list.getChildCount());
        assertEquals("没有找到相关真题", activity.binding.emptyText.getText().toString());
    }

    @Test
    public void membersDownloadThePaperAndItsAnswer() throws Exception {
        // Member, with the notice seen, so the download goes straight to the save picker.
        signIn(true, true);
        ExamActivity activity = openPapers();
        View row = activity.binding.list.getChildAt(0);
        row.findViewById(R.id.openButton).performClick();
        // The progress card takes the paper's title as soon as the tap runs, before the picker is
        // answered.
        assertEquals("一级 图形化编程一级 真题", activity.binding.downloadProgress.downloadTitle.getText().toString());
        // The picker's suggested title must equal the served file name, which is then used to
        // compare bytes.
        File paper = answerSavePicker(activity, "blocks-1-2024-03.pdf");
        waitFor("the saved toast", () -> "已保存到手机的「下载」文件夹".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("downloads/exams/blocks-1-2024-03.pdf"), Files.readAllBytes(paper.toPath()));
        // The percent text stays at 100 after saving, until the card hides itself.
        assertEquals("下载中 100%", activity.binding.downloadProgress.downloadPercent.getText().toString());
        waitFor("the progress card to close", () -> activity.binding.downloadProgress.getRoot().getVisibility() == View.GONE);
        // Clears the first download's toast, so the next wait cannot pass on the old message.
        ShadowToast.reset();
        row.findViewById(R.id.codeButton).performClick();
        File answer = answerSavePicker(activity, "blocks-1-2024-03-answer.pdf");
        waitFor("the saved toast", () -> "已保存到手机的「下载」文件夹".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("downloads/exams/blocks-1-2024-03-answer.pdf"), Files.readAllBytes(answer.toPath()));
    }

    @Test
    public void nonMemberIsRefusedAndSentToThePaywall() throws Exception {
        signIn(false, true);
        ExamActivity activity = openPapers();
        activity.binding.list.getChildAt(0).findViewById(R.id.openButton).performClick();
        waitFor("the refusal", () -> "下载真题试卷需要开通会员".equals(ShadowToast.getTextOfLatestToast()));
        // nextStarted skips any picker on its way to the paywall; assertNoPicker then drains what
        // is left and fails on any create-document intent.
        assertEquals("exam", nextStarted(activity, PaywallActivity.class).getStringExtra("reason"));
        assertNoPicker(activity);
    }

    @Test
    public void catalogueThatCannotLoadSaysSo() throws Exception {
        signIn(false, true);
        // With the server down before the activity is built, the catalogue request fails and the
        // empty text shows the load-failure message.
        StubServer.stop();
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class).setup().get();
        waitFor("the failure message", () -> "真题目录加载失败，请稍后再试".equals(activity.binding.emptyText.getText().toString()));
        assertTrue(activity.binding.emptyText.getVisibility() == View.VISIBLE);
    }
}
