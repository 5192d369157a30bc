/*
 * Drives CreateProjectActivity under Robolectric, from the intent's "type" extra through to the
 * editor. A test opens the form, picks a canvas size by building CanvasSizeActivity from the
 * form's own request and handing its result back, and then clicks Create. Saving finishes off the
 * main thread, so editorOpenedBy polls the started-activity queue until the EditActivity intent
 * appears. stored then reads the project back from disk by its id. Other tests check that an odd
 * width and an empty name are refused, the frame rate dialog, and the form's layout under given
 * screen qualifiers with native graphics.
 */
package cn.bririlia.animmaker.page.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeActivity;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import ui.binding.ScreenBinding;

/** The create form, the canvas size it asks for, the saved project and the editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    /**
     * setup() runs create, start and resume, so the form is laid out and its binding filled before
     * a test touches it; the tests below use type 0 for the drawing form and 1 for the avatar
     * frame.
     */
    private static CreateProjectActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProjectActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CreateProjectActivity.class, intent).setup().get();
    }

    /** Saving runs on the IO dispatcher and comes back on the main thread. */
    private static Intent editorOpenedBy(CreateProjectActivity create) throws InterruptedException {
        // Polls for up to 600 rounds of 50 ms, about 30 s. Each round idles the main looper so
        // work posted back from the save can run, then takes the next started intent.
        // getNextStartedActivity removes what it returns, so a leftover CanvasSizeActivity launch
        // is dropped and polling goes on. Returns null when nothing else starts within the window,
        // which is how a refused form is detected, at the cost of the full wait.
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(create).getNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(CanvasSizeActivity.class.getName())) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The values a test asserts come from loadProject, not from the parceled bean, so they reflect
     * what was written; the config file must already exist under the project's directory.
     */
    private static ProjectBean stored(Intent editor) {
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        ProjectBean opened = editor.getParcelableExtra("params_project");
        assertTrue(new File(ProjectManager.INSTANCE.getProjectDir(opened.getProId()), "configv3_.json").exists());
        return ProjectManager.INSTANCE.loadProject(opened.getProId());
    }

    /** Choose canvas size, answered with this width and height. */
    private static void size(CreateProjectActivity create, String width, String height) {
        // The request started for result is replayed into a real CanvasSizeActivity, and its
        // result code and data are handed back through receiveResult, because Robolectric does not
        // route results between activities on its own.
        create.mViewBinding.shadowTwo.performClick();
        Intent sizeRequest = shadowOf(create).getNextStartedActivityForResult().intent;
        CanvasSizeActivity size = Robolectric.buildActivity(CanvasSizeActivity.class, sizeRequest).setup().get();
        size.viewBinding.etWidth.setText(width);
        size.viewBinding.etHeight.setText(height);
        size.viewBinding.confirmButton.performClick();
        shadowOf(create).receiveResult(sizeRequest, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
    }

    @Test
    public void drawingWithAPickedCanvasSizeIsSavedAndOpensInTheEditor() throws Exception {
        CreateProjectActivity create = open(0);
        create.mViewBinding.inputField.setText("my cat");
        create.mViewBinding.shadowTwo.performClick();
        Intent sizeRequest = shadowOf(create).getNextStartedActivityForResult().intent;
        CanvasSizeActivity size = Robolectric.buildActivity(CanvasSizeActivity.class, sizeRequest).setup().get();
        size.viewBinding.etWidth.setText("800");
        size.viewBinding.etHeight.setText("1000");
        size.viewBinding.confirmButton.performClick();
        // isFinishing shows the size screen accepted 800 by 1000 and closed itself.
        assertTrue(size.isFinishing());
        shadowOf(create).receiveResult(sizeRequest, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        // The picked size is written back to the form as width, spaced asterisk, height.
        assertEquals("800 * 1000", create.mViewBinding.labelFive.getText().toString());

        create.mViewBinding.useButton.performClick();
        Intent editor = editorOpenedBy(create);
        assertNotNull("the new project opens in the editor", editor);
        ProjectBean bean = stored(editor);
        assertEquals("my cat", bean.getProName());
        assertEquals(800, bean.getWidth());
        assertEquals(1000, bean.getHeight());
        // Frame rate 5 and type 0 come from the drawing form itself, since no rate was picked.
        assertEquals(5, bean.getFps());
        assertEquals(0, bean.getType());
        // The create form closes itself once it has opened the editor.
        assertTrue(create.isFinishing());
    }

    @Test
    public void avatarFrameIsCreatedAtItsFixedSize() throws Exception {
        // Type 1 is the avatar frame: no name or size is entered, yet the saved project gets 300
        // by 300, 10 fps and a background whose alpha byte is 00.
        CreateProjectActivity create = open(1);
        create.mViewBinding.useButton.performClick();
        Intent editor = editorOpenedBy(create);
        assertNotNull("the avatar frame opens in the editor", editor);
        ProjectBean bean = stored(editor);
        assertEquals(300, bean.getWidth());
        assertEquals(300, bean.getHeight());
        assertEquals(10, bean.getFps());
        assertEquals("#00000000", bean.getBg());
        assertEquals(1, bean.getType());
    }

    @Test
    public void anEmptyNameOrAnOddWidthIsRefused() throws Exception {
        CreateProjectActivity create = open(0);
        create.mViewBinding.shadowTwo.performClick();
        Intent sizeRequest = shadowOf(create).getNextStartedActivityForResult().intent;
        CanvasSizeActivity size = Robolectric.buildActivity(CanvasSizeActivity.class, sizeRequest).setup().get();
        // 801 is odd, so confirm is refused with the error_width toast and the size screen stays
        // open; the height is left as the screen set it.
        size.viewBinding.etWidth.setText("801");
        size.viewBinding.confirmButton.performClick();
        assertFalse(size.isFinishing());
        assertEquals(size.getString(R.string.error_width), ShadowToast.getTextOfLatestToast());

        // 800 with the same untouched height is accepted and gives RESULT_OK.
        size.viewBinding.etWidth.setText("800");
        size.viewBinding.confirmButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(size).getResultCode());
        shadowOf(create).receiveResult(sizeRequest, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        // An empty name still refuses Create even with a valid size; the project_hint toast
        // appears once the main looper is idled.
        create.mViewBinding.inputField.setText("");
        create.mViewBinding.useButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(create.getString(R.string.project_hint), ShadowToast.getTextOfLatestToast());
        // Waits the whole polling window to show that no editor starts.
        assertNull(editorOpenedBy(create));
        assertFalse(create.isFinishing());
    }

    /** The frame rate picker's Cancel and OK say so; OK takes the picked rate. */
    @Test
    public void theFrameRatePickersButtonsSayWhatTheyDo() throws Exception {
        CreateProjectActivity create = open(0);
        // Tapping the frame rate row shows a dialog fragment tagged ratioSelect; idling lets its
        // transaction commit before it is looked up.
        create.mViewBinding.shadowPanel.performClick();
        ShadowLooper.idleMainLooper();
        android.view.View picker = ((androidx.fragment.app.DialogFragment) create.getSupportFragmentManager().findFragmentByTag("ratioSelect")).requireView();
        // The check on the two buttons' wording is left to the editor tests' helper.
        cn.bririlia.animmaker.page.edit.EditorRulesTest.saysWhatItDoes(picker, true, R.id.cancel, R.id.ok);
        picker.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        // After OK and an idle, the dialog is gone from the fragment manager.
        assertNull(create.getSupportFragmentManager().findFragmentByTag("ratioSelect"));
    }

    /** On the 320x470 screen every row of the Draw form has its height and, scrolled to, lies below the title bar in the window; the empty rows take no room; Frame rate stands apart from its value; a tap on Create makes the project. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyRowCanBeReachedAndATapOnCreateMakesTheProject() throws Exception {
        CreateProjectActivity create = open(0);
        ScreenBinding form = create.mViewBinding;
        // The title bar's bottom in window coordinates is the floor every row must start at, and
        // the decor view's height is the ceiling it must end within.
        View window = create.getWindow().getDecorView(), bar = create.findViewById(R.id.title_bar);
        float dp = create.getResources().getDisplayMetrics().density;
        int[] barAt = new int[2], at = new int[2];
        bar.getLocationInWindow(barAt);
        // Each row is scrolled into view by requesting its whole rectangle, and idling lets the
        // scroll settle before its position is read. A row passes when it is at least 32 dp tall
        // (64 px at density 2) and lies wholly between the title bar's bottom and the window's
        // bottom.
        for (View row : new View[]{form.appBarLayout, form.headerImage, form.inputField, form.labelSix, form.shadowPanel, form.labelFour, form.shadowTwo, form.useButton}) {
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()));
            ShadowLooper.idleMainLooper();
            row.getLocationInWindow(at);
            assertTrue(row + " at " + at[1] + " +" + row.getHeight(), row.getHeight() >= 32 * dp
                    && at[1] >= barAt[1] + bar.getHeight() && at[1] + row.getHeight() <= window.getHeight());
        }
        // A hidden view counts as taking no room; a shown one must be 0 px high.
        for (View empty : new View[]{form.contentLayout, form.frameBottom, form.frameTop, form.labelThree})
            assertEquals(0, empty.isShown() ? empty.getHeight() : 0);
        // The first child of the frame rate row is its word, and its right edge must end at least
        // 4 dp before labelTwo starts.
        View word = ((ViewGroup) form.shadowPanel).getChildAt(0);
        assertTrue("Frame rate, then its value", form.labelTwo.getLeft() - word.getRight() >= 4 * dp);

        // After the same size pick, a tap through the shared helper must still make the project,
        // read back at width 800.
        size(create, "800", "1000");
        cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(form.useButton);
        Intent editor = editorOpenedBy(create);
        assertNotNull("the new project opens in the editor", editor);
        assertEquals(800, stored(editor).getWidth());
    }

    /** At 320x470 dp and on a phone the Draw form reads name, Background (once) and its colour, Frame rate, Canvas size beside its value, Choose canvas size, then Create, each whole in the window; the picked size shows beside its word. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachWordStandsByItsValue() throws Exception {
        // Each qualifier string sets the screen's width and height in dp before the form is
        // opened, so the activity is built for that screen.
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers(size);
            CreateProjectActivity create = open(0);
            ScreenBinding form = create.mViewBinding;
            // below holds the previous row's bottom, and each next row must start at or under it,
            // which fixes the top-to-bottom order of the listed rows.
            int below = 0;
            for (View row : new View[]{form.inputField, form.labelSix, form.headerImage, form.shadowPanel, form.labelFour, form.shadowTwo, form.useButton}) {
                Rect at = cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(row);
                assertTrue(size + ": " + row + " at " + at + " below " + below, at.top >= below);
                below = at.bottom;
            }
            // Before any size is picked, the value shows the not-chosen hint.
            assertEquals(create.getString(R.string.canvas_size_not_chosen), form.labelFive.getHint().toString());
            int backgrounds = 0;
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // findViewsWithText matches by text content, and only shown matches are counted, so a
            // hidden copy of the Background word does not count.
            form.getRoot().findViewsWithText(found, create.getString(R.string.text_background), View.FIND_VIEWS_WITH_TEXT);
            for (View word : found) if (word.isShown()) backgrounds++;
            assertEquals(size + ": Background stands once", 1, backgrounds);
            size(create, "800", "1000");
            assertEquals("800 * 1000", form.labelFive.getText().toString());
            Rect value = cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(form.labelFive), word = cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(form.labelFour);
            // An equal top and a left edge at or past the word's right edge put the size on the
            // word's line, after it.
            assertTrue(size + ": the size beside its word", value.top == word.top && value.left >= word.right);
        }
    }
}
