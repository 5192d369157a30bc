/*
 * Robolectric tests that drive AiComponentActivity from an SVG arriving in four ways: a picked
 * text file, an ACTION_SEND share from another app, pasted text, and a chat share link that goes
 * through AiShareImportActivity. They check the stored project: type 4, AI status 1 after import
 * and 2 after commit, one frame with a layer per SVG group, and the SVG kept beside it. The
 * helpers build each input, open the screen, and read layer names back from disk. Parsing and
 * saving finish later than the click, so the tests wait on HistoryFragmentTest.await for a toast
 * or a stored value before asserting.
 */
package cn.bririlia.animmaker.page.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.api.FileHelper;
import app.api.SettingsStore;
import app.draw.LayerConfig;
import app.frame.FrameManager;
import app.project.ProjectManager;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.provider.MainProvider;
import history.HistoryFragment;
import history.HistoryFragmentTest;

/** An SVG, from a text file, another app or a chat share page, becomes a type 4 project with a layer per group. */
@RunWith(RobolectricTestRunner.class)
public class AiComponentActivityTest {

    /**
     * Two groups, "body" then "head", each with one filled shape; the tests expect layers named in
     * that order and a parts count of 2, and some tests insert a third "hat" group before the
     * closing tag to get 3.
     */
    static final String TWO_GROUPS = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"200\" viewBox=\"0 0 200 200\">"
            + "<g id=\"body\"><rect x=\"60\" y=\"90\" width=\"80\" height=\"90\" fill=\"#9AA05C\"/></g>"
            + "<g id=\"head\"><circle cx=\"100\" cy=\"60\" r=\"40\" fill=\"#C3C884\"/></g></svg>";

    /**
     * Writes the text to a file in the cache's picked folder and returns the URI FileHelper gives
     * for it; MainProvider is built first so the provider exists before any URI is handed out.
     */
    private static Uri file(String name, String text) throws Exception {
        Robolectric.buildContentProvider(MainProvider.class).create();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked/" + name);
        // The picked folder may not exist yet, and Files.write does not create parent folders, so
        // it would throw without this.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return FileHelper.INSTANCE.getFileUri(file);
    }

    /**
     * setClassName only retargets the intent, keeping its action, type, data and extras, so the
     * same helper opens the intent started by the projects tab, an ACTION_SEND share and an empty
     * Intent; setup() runs the activity through create, start and resume.
     */
    private static AiComponentActivity open(Intent intent) throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        intent.setClassName(RuntimeEnvironment.getApplication(), AiComponentActivity.class.getName());
        return Robolectric.buildActivity(AiComponentActivity.class, intent).setup().get();
    }

    /**
     * Reads layers.json of the project's first frame, parses it with Gson into a LayerConfig and
     * returns the layer names in stored order, asserting along the way that each layer's frame
     * file is non-empty; a project with no frames throws on get(0).
     */
    private static List<String> layerNames(ProjectBean bean) throws Exception {
        String frameId = bean.getFrames().get(0).getFrameId();
        File layersJson = new File(ProjectManager.INSTANCE.getProjectDir(bean.getProId()), frameId + "/layers.json");
        LayerConfig config = new Gson().fromJson(new String(Files.readAllBytes(layersJson.toPath()), StandardCharsets.UTF_8), LayerConfig.class);
        List<String> names = new ArrayList<>();
        for (LayerInfo layer : config.getLayers()) {
            names.add(layer.getLayerName());
            assertTrue(new File(FrameManager.INSTANCE.getFramePath(bean.getProId(), frameId, layer.getLayerId())).length() > 0);
        }
        return names;
    }

    /**
     * Names of the projects in the tab adapter's current list, in list order.
     */
    private static List<String> listed(HistoryFragment tab) {
        List<String> names = new ArrayList<>();
        for (ProjectBean bean : tab.mAdapter.getCurrentList()) names.add(bean.getProName());
        return names;
    }

    /** From the projects tab's create button, the AI component type; the saved project is listed on return. */
    @Test
    public void aTextFileWithTwoGroupsIsSavedAsATypeFourProjectWithTwoLayers() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        // The projects folder is emptied so the tab later lists only what this test saves.
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        SettingsStore.Companion.getInstance().mmkv.putString("show_draw_lists", "draw");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag_id", 1)).setup();
        ShadowLooper.idleMainLooper();
        HistoryFragment tab = null;
        // The tab is whichever HistoryFragment is attached after setup and idling; if none is, tab
        // stays null and the click below throws.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof HistoryFragment) tab = (HistoryFragment) f;
        tab.binding.fabCreate.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView types = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("create_type_dialog"))
                .requireView().findViewById(R.id.createTypeRecyclerView);
        // Measuring and laying out the type list makes it bind its rows; without a layout,
        // getChildAt returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        // drawing, component, AI component
        types.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The main activity starts the AI screen, so its intent is taken from the main activity's
        // shadow and replayed through open.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AiComponentActivity.class.getName(), started.getComponent().getClassName());

        AiComponentActivity screen = open(started);
        String id = screen.project.getProId();
        screen.findViewById(R.id.btn_import_text).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The SVG sits in a fenced svg block between other words, and the saved SVG is later
        // compared with TWO_GROUPS exactly, so only the fenced text may be kept.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                file("answer.txt", "Here is your character:\n```svg\n" + TWO_GROUPS + "\n```\nEnjoy!")));
        // The import finishes off the click's call, so the test waits for the parts-count toast
        // with 2 before reading the status.
        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_comp_parts_count, 2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, screen.project.getAiStatus());

        screen.etComponentName.setText("little frog");
        screen.findViewById(R.id.btn_commit).performClick();
        // Commit finishes the screen at once while the project is still being written.
        assertTrue(screen.isFinishing());
        // the project config is written on an IO thread
        HistoryFragmentTest.await(() -> { // a config being written reads back as null
            ProjectBean written = ProjectManager.INSTANCE.loadProject(id);
            return written != null && written.getAiStatus() == 2;
        });
        ProjectBean saved = ProjectManager.INSTANCE.loadProject(id);
        assertEquals("little frog", saved.getProName());
        assertEquals(4, saved.getType());
        assertEquals(2, saved.getAiStatus());
        assertEquals(1, saved.getFrames().size());
        assertEquals(List.of("body", "head"), layerNames(saved));
        // the SVG cut out of the answer is kept beside the project
        assertEquals(TWO_GROUPS, new String(Files.readAllBytes(new File(saved.getAiSvgPath()).toPath()), StandardCharsets.UTF_8));

        // Pausing and resuming the main activity lets the tab reload its list; the loop-assigned
        // tab is not effectively final, so a copy is captured by the lambda.
        main.pause().resume();
        HistoryFragment shown = tab;
        HistoryFragmentTest.await(() -> listed(shown).contains("little frog"));
    }

    @Test
    public void anSvgWithoutShapesSharedByAnotherAppIsRefused() throws Exception {
        // The single group holds only a text element and no shape, so the import finds no parts.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/svg+xml")
                .putExtra(Intent.EXTRA_STREAM, file("empty.svg",
                        "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 200 200\"><g id=\"head\"><text>hi</text></g></svg>"));
        // "share to" finds the AI component screen
        assertEquals(AiComponentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0).get(0).activityInfo.name);
        AiComponentActivity screen = open(send);
        HistoryFragmentTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.ai_comp_no_parts), ShadowToast.getTextOfLatestToast());
        // The refused import still leaves a stored type 4 project, but with status 0, no frames
        // and no ai_source.svg in its folder.
        ProjectBean stored = ProjectManager.INSTANCE.loadProject(screen.project.getProId());
        assertEquals(4, stored.getType());
        assertEquals(0, stored.getAiStatus());
        assertTrue(stored.getFrames().isEmpty());
        assertFalse(new File(ProjectManager.INSTANCE.getProjectDir(stored.getProId()), "ai_source.svg").exists());
    }

    /**
     * Depth-first search over the view tree that returns the first EditText found, or null if
     * there is none; the dialogs' fields are reached this way instead of by id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the screen's Paste dialog and confirms it. */
    private static void paste(AiComponentActivity screen, String text) {
        screen.findViewById(R.id.btn_paste_text).performClick();
        ShadowLooper.idleMainLooper();
        // The Paste button opens an AlertDialog; its positive button hands the typed text to the
        // screen.
        AlertDialog paste = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(paste.getWindow().getDecorView()).setText(text);
        paste.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A pasted chat share link opens the share page; the SVG the page's script finds comes back and is imported. */
    @Test
    public void aPastedShareLinkIsImportedThroughTheSharePage() throws Exception {
        // An empty Intent opens the screen with no shared data.
        AiComponentActivity screen = open(new Intent());
        // The link is surrounded by other words, while the share_url extra checked below is the
        // bare link, so the screen cuts the URL out of the text.
        paste(screen, "see https://chat.example.com/share/abc123 please");
        ShadowLooper.idleMainLooper();
        Intent shareRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AiShareImportActivity.class.getName(), shareRequest.getComponent().getClassName());
        assertEquals("https://chat.example.com/share/abc123", shareRequest.getStringExtra("share_url"));

        // The share page is built from the very intent the AI screen asked to start, as the system
        // would.
        AiShareImportActivity page = Robolectric.buildActivity(AiShareImportActivity.class, shareRequest).setup().get();
        page.findViewById(R.id.btn_import).performClick();
        // the WebView answers the page script with its JSON, itself as a JSON string
        String pageJson = new JSONObject().put("text", "A frog for you").put("code", TWO_GROUPS + "\n").toString();
        // The WebView callback receives a JSON-encoded value, so the page's JSON string is quoted
        // once more with JSONObject.quote.
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(pageJson));
        assertTrue(page.isFinishing());
        // The page's result code and intent are handed back to the AI screen as its activity
        // result.
        shadowOf(screen).receiveResult(shareRequest, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_comp_parts_count, 2).equals(ShadowToast.getTextOfLatestToast()));
        ProjectBean stored = ProjectManager.INSTANCE.loadProject(screen.project.getProId());
        assertEquals(List.of("body", "head"), layerNames(stored));
        assertTrue(new File(stored.getAiSvgPath()).exists());
    }

    /** A pasted SVG of three groups: every group's row shows its Include box and arrows on the screen. */
    @Test
    public void everyPastedGroupShowsItsIncludeBoxAndArrows() throws Exception {
        AiComponentActivity screen = open(new Intent());
        paste(screen, TWO_GROUPS.replace("</svg>",
                "<g id=\"hat\"><rect x=\"70\" y=\"5\" width=\"60\" height=\"20\" fill=\"#333333\"/></g></svg>"));
        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_comp_parts_count, 3).equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        // One row per group: three after the hat group is added.
        assertEquals(3, screen.groupLayouts.size());
        Rect shown = new Rect();
        for (LinearLayout row : screen.groupLayouts) {
            // Each row is scrolled to its top and the looper idled before its controls are
            // measured on screen.
            screen.svGroups.scrollTo(0, row.getTop());
            ShadowLooper.idleMainLooper();
            for (int i = 1; i < 4; i++) { // Include, up, down
                View control = row.getChildAt(i);
                // getGlobalVisibleRect returns true only if some part shows; equal width and
                // height mean the control is not clipped, and a width over zero rules out an empty
                // control.
                assertTrue(control.getGlobalVisibleRect(shown) && shown.width() == control.getWidth()
                        && shown.height() == control.getHeight() && control.getWidth() > 0);
            }
        }
    }

    /** A group renamed and another hidden: Save opens the editor on the saved layers, and so does the projects tab later. */
    @Test
    public void aSavedComponentOpensInTheEditorWithItsSavedLayers() throws Exception {
        HistoryFragmentTest.projectsInThisApp();
        // The projects folder is emptied so the projects tab later shows only this test's project.
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        AiComponentActivity screen = open(new Intent());
        screen.findViewById(R.id.btn_import_text).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("house.svg", TWO_GROUPS)));
        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_comp_parts_count, 2).equals(ShadowToast.getTextOfLatestToast()));

        // Clicking a row selects its group for the rename or hide button that follows.
        screen.groupLayouts.get(0).performClick();
        screen.findViewById(R.id.btn_group_rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(rename.getWindow().getDecorView()).setText("walls");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The second group, head, is hidden, so only the renamed first group is expected as a
        // saved layer.
        screen.groupLayouts.get(1).performClick();
        screen.findViewById(R.id.btn_group_hide).performClick();
        screen.etComponentName.setText("Sunny house");
        screen.findViewById(R.id.btn_commit).performClick();

        // Save starts EditActivity with the project in the params_project extra, and its
        // layers.json already holds only "walls".
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        ProjectBean opened = editor.getParcelableExtra("params_project");
        assertEquals("Sunny house", opened.getProName());
        assertEquals(List.of("walls"), layerNames(opened));

        // Status 2 is written on a background thread, so the test waits for it before opening the
        // projects tab.
        HistoryFragmentTest.await(() -> ProjectManager.INSTANCE.loadProject(opened.getProId()).getAiStatus() == 2);
        HistoryFragment tab = HistoryFragmentTest.openTab();
        HistoryFragmentTest.await(() -> listed(tab).contains("Sunny house"));
        HistoryFragmentTest.clickRow(tab, "Sunny house");
        tab.getActionSheet().viewbinding.fourthItem.performClick();
        // the main screen may have started other things (an update prompt) before the editor
        java.util.concurrent.atomic.AtomicReference<Intent> reopened = new java.util.concurrent.atomic.AtomicReference<>();
        HistoryFragmentTest.await(() -> {
            Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && EditActivity.class.getName().equals(next.getComponent().getClassName())) reopened.set(next);
            return reopened.get() != null;
        });
        assertEquals(List.of("walls"), layerNames(reopened.get().getParcelableExtra("params_project")));
    }

    /** Each page's own step: the prompt page makes the prompt, the preview merges a group into another, the save page saves a component. */
    @Test
    public void promptMergeAndComponentAreReachedOnTheirPages() throws Exception {
        AiComponentActivity screen = open(new Intent());
        screen.etUserPrompt.setText("a frog");
        screen.findViewById(R.id.btn_make_prompt).performClick();
        // The made prompt is stored on the project and contains the user's words.
        assertTrue(screen.project.getAiPrompt().contains("a frog"));
        assertEquals(screen.getString(R.string.ai_prompt_ready), screen.tvPromptState.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        paste(screen, TWO_GROUPS.replace("</svg>", "<g id=\"hat\"><rect x=\"70\" y=\"5\" width=\"60\" height=\"20\"/></g></svg>"));
        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_comp_parts_count, 3).equals(ShadowToast.getTextOfLatestToast()));
        // The third group, hat, is selected before Merge.
        screen.groupLayouts.get(2).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.btn_group_merge).performClick();
        android.widget.ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view for the row, so the adapter builds one for position 1
        // before the click.
        targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1); // into "head"
        // After the merge the group store holds 2 groups instead of 3.
        assertEquals(2, svg.AiGroupStore.groups.size());

        screen.etComponentName.setText("frog parts");
        screen.findViewById(R.id.btn_save_component).performClick();
        HistoryFragmentTest.await(() -> screen.getString(R.string.ai_component_save_ok, "frog parts", 2).equals(ShadowToast.getTextOfLatestToast()));
        // The saved component has 2 parts, matching the toast's count.
        assertEquals(2, app.model.component.ComponentCache.INSTANCE.loadComponent(screen.project.getAiComponentId()).getParts().size());
    }

    /** The view, scrolled to where its screen scrolls, lies inside its window with a size, and its words show whole. */
    public static Rect reachedWhole(View view) {
        // With immediate set to true, scrolling parents bring the view's whole rectangle into
        // view; the looper is then idled so the scroll settles before the view's place in the
        // window is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect place = cn.bririlia.animmaker.page.edit.EditorRulesTest.inWindow(view);
        // Only a TextView with some text is checked for whole words; other views and empty text
        // skip that check.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0)
            cn.bririlia.animmaker.page.edit.EditorRulesTest.wordsWhole((android.widget.TextView) view);
        return place;
    }

    /** At 320x470 dp and on a phone every control of the prompt page, scrolled to, shows whole in the window; Next, tapped there, moves on. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void everyPromptControlIsReachedWhole() throws Exception {
        // Two screen sizes: a small one and a phone. Setting the qualifiers before open makes the
        // new screen inflate for that size, and each pass opens its own screen.
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            AiComponentActivity screen = open(new Intent());
            for (int id : new int[] {R.id.et_width, R.id.et_height, R.id.sp_style, R.id.et_user_prompt, R.id.btn_make_prompt,
                    R.id.tv_prompt_state, R.id.btn_reselect, R.id.btn_import_text, R.id.btn_paste_text, R.id.btn_next_prompt})
                reachedWhole(screen.findViewById(id));
            // Next is tapped where it shows, and the preview page must then be shown.
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(screen.findViewById(R.id.btn_next_prompt));
            assertTrue(size, screen.findViewById(R.id.page_preview).isShown());
        }
    }
}
