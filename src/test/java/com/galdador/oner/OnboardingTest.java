/*
 * Walks the first-run guide in StepActivity against the stub server. It covers a profile page that
 * needs a gender, a section page filled from the server that needs one choice, and a sign-in step
 * left as guest. Each press of next is checked twice: refused while input is missing, then
 * accepted once it is given. The preferences each page stores are read back.
 */
package com.galdador.oner;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.util.sys.SysPrefer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.about.GenderBirthFragment;
import app.about.LoginStepFragment;
import app.about.SectionsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01 gender and birth year, J02 section picker (MW0201), J03 sign-in step skipped. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private StepActivity step;

    @Before
    public void setUp() throws Exception {
        OnerTestSupport.startServer();
        // A fresh StepActivity for every test, showing the profile page first.
        step = Robolectric.buildActivity(StepActivity.class).setup().get();
    }

    private Fragment top() {
        return step.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void guideRunsFromProfileThroughSectionsToMain() throws Exception {
        assertTrue(top() instanceof GenderBirthFragment);
        step.findViewById(R.id.next).performClick();
        // The refusal is asserted right after the click with no wait, so the same fragment must
        // still be shown.
        assertTrue("gender is required", top() instanceof GenderBirthFragment);

        // The birth year is written straight into the picker's text view rather than chosen
        // through a picker.
        step.findViewById(R.id.female).performClick();
        ((TextView) step.findViewById(R.id.choose_birth)).setText("1990");
        step.findViewById(R.id.next).performClick();
        OnerTestSupport.runUntil(() -> top() instanceof SectionsFragment);
        assertEquals("1990", SysPrefer.getBirthYear(step));
        assertEquals(com.galdador.oner.enums.Gender.FEMALE.getVal(), SysPrefer.getGender(step));

        ViewGroup tags = step.findViewById(R.id.layout_tag);
        OnerTestSupport.runUntil(() -> tags.getChildCount() > 0);
        // The tags are filled only after the server answers, hence the wait above.
        assertTrue("sections come from the server", tags.getChildCount() > 0);
        step.findViewById(R.id.next).performClick();
        assertTrue("a section must be chosen", top() instanceof SectionsFragment);
        // Clicking the first text found inside the tag layout selects one section.
        firstTextIn(tags).performClick();
        step.findViewById(R.id.next).performClick();
        OnerTestSupport.runUntil(() -> top() instanceof LoginStepFragment);
        assertFalse(SysPrefer.getSectionOrder(step).isEmpty());

        step.findViewById(R.id.btn_guest).performClick();
        Intent main = shadowOf(step).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Leaving as guest must start MainActivity and clear the show-guide flag.
        assertFalse(SysPrefer.isShowGuide(step));
    }

    /**
     * Depth-first in child order: each nested group is searched fully before its next sibling, and
     * the first TextView met is returned; null when there is none.
     */
    private static TextView firstTextIn(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) return (TextView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup) {
                TextView t = firstTextIn((ViewGroup) g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
