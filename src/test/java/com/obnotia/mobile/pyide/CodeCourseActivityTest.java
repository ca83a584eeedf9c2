/*
 * Robolectric tests of the code course screens using the bundled course content.
 * CodeCourseActivity shows stage tabs and a lesson list for the language in the "lang" extra, and
 * tapping a row starts CodeLessonActivity. In the lesson screen, Next steps through the stage's
 * lessons and the try button starts PyIdeActivity with the lesson's name, language and code. Each
 * started intent is captured with CourseTestKit.started and replayed to build the next activity,
 * so every hop checks the extras the real screen sends.
 */
package com.obnotia.mobile.pyide;

import static app.ui.CourseTestKit.started;
import static app.ui.CourseTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** D: the code course - browse a course by stage, read a lesson, go on to the next, try it in the IDE. */
@RunWith(RobolectricTestRunner.class)
public class CodeCourseActivityTest {
    /**
     * Template intent carrying only the language; it is copied and given a component before use,
     * so the constant itself is never changed.
     */
    private static final Intent CPP = new Intent().putExtra("lang", "cpp");

    @Test
    public void browseStageReadLessonNextAndTryInIde() {
        CodeCourseActivity course = Robolectric.buildActivity(CodeCourseActivity.class,
                new Intent(CPP).setClass(app.ui.CourseTestKit.app(), CodeCourseActivity.class)).setup().get();
        ViewGroup tabs = course.findViewById(R.id.stageTabs);
        assertEquals(3, tabs.getChildCount());
        // Selects the third stage; idling the main looper lets the list update and lay out its
        // rows before they are read.
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = course.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        assertEquals("if 语句", text(list.getChildAt(0), R.id.lesson_row_title));
        assertEquals("第 2 课", text(list.getChildAt(1), R.id.lesson_number));

        list.getChildAt(0).performClick();
        Intent open = started(CodeLessonActivity.class);
        assertEquals("cpp", open.getStringExtra("lang"));
        CodeLessonActivity lesson = Robolectric.buildActivity(CodeLessonActivity.class, open).setup().get();
        assertEquals("第三站 · 判断和循环", text(lesson.getWindow().getDecorView(), R.id.text));
        assertEquals("if 语句", text(lesson.getWindow().getDecorView(), R.id.lesson_title));
        lesson.findViewById(R.id.next).performClick();
        assertEquals("for 循环", text(lesson.getWindow().getDecorView(), R.id.lesson_title));
        assertEquals("练一练：用 for 循环输出九九乘法表的第 9 行。", text(lesson.getWindow().getDecorView(), R.id.practice));
        // Next turns INVISIBLE on the stage's last lesson, so the selected stage has exactly the
        // two lessons shown as rows above.
        assertEquals(View.INVISIBLE, lesson.findViewById(R.id.next).getVisibility());

        lesson.findViewById(R.id.try_ide).performClick();
        Intent ide = started(PyIdeActivity.class);
        assertEquals("for 循环", ide.getStringExtra("py_name"));
        assertEquals("cpp", ide.getStringExtra("py_lang"));
        // Only a fragment of the code is checked, so the test does not pin the whole lesson
        // sample.
        assertTrue(ide.getStringExtra("py_code").contains("for (int i"));
    }

    @Test
    public void lessonIndexOutsideTheCourseIsClampedToItsEnds() {
        // An index of -3 lies before the first lesson; the screen clamps it to the first one, with
        // Prev hidden and Next shown.
        Intent far = new Intent(app.ui.CourseTestKit.app(), CodeLessonActivity.class).putExtra("lang", "py").putExtra("index", -3);
        CodeLessonActivity first = Robolectric.buildActivity(CodeLessonActivity.class, far).setup().get();
        assertEquals("让电脑说话", text(first.getWindow().getDecorView(), R.id.lesson_title));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.prev).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.next).getVisibility());
    }
}
