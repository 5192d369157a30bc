/*
 * Builds many of the app's screens, dialogs and sheets under Robolectric with native graphics. For
 * each one it asserts that controls show their string resource, or at least two letters in a row,
 * and writes a white-backed PNG through capture. words reads a TextView, or the first child of a
 * ViewGroup. next reads the following sibling, where a label sits beside its icon. Some tests
 * start a StubServer, point UnsafeSslConfig at it and stop it at the end. Projects come from
 * HistoryFragmentTest helpers, and editors opened through EditorRulesTest are closed after every
 * test.
 */
package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.api.FileHelper;
import app.brush10.AppSettings;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.mine.MineFragment;
import app.upgrade.UpgradeDialogFragment;
import app.api.UnsafeSslConfig;
import app.project.ProjectManager;
import app.api.response.BrivovanListsResp;
import app.dialog4.ThemePickerSheet;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.HeadFrame;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.point.GetShoubiActivity;
import cn.bririlia.animmaker.page.search.SearchActivity;
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;
import cn.bririlia.animmaker.page.store.ShStoreActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import history.HistoryFragment;
import history.HistoryFragmentTest;
import stubserver.StubServer;
import ui.binding.ContentBinding;

/** About's rows, its theme sheet and the project sheet show words (PNGs in target/screens/). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLabelsTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    private static void capture(View root, String name) throws Exception {
        // The width is fixed at 1080 exactly. Height is AT_MOST 1920, so a sheet or dialog takes
        // only the height it needs instead of being stretched to a full screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // createBitmap throws for a height of zero, and a view with nothing to show can measure to
        // zero, hence the floor of 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(1080, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        // Opaque white is painted first so that the transparent parts of sheets and dialogs come
        // out white in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // Files are named "labels-" plus the name. A name used twice, such as "earn-coins", is
        // overwritten by the later capture.
        try (FileOutputStream out = new FileOutputStream("target/screens/labels-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String words(View view) {
        // A ViewGroup is read through child 0, which must be a TextView or the cast throws. A null
        // view fails the instanceof check, so the getChildAt call throws a NullPointerException.
        String text = ((TextView) (view instanceof TextView ? view : ((ViewGroup) view).getChildAt(0))).getText().toString();
        // \p{L}{2,} needs two Unicode letters in a row somewhere in the text. "Update" passes,
        // while "1.7", "A" and an empty string fail.
        assertTrue("no words: " + text, text.matches(".*\\p{L}{2,}.*"));
        return text;
    }

    @Test
    public void aboutThemeAndProjectSheetsShowWords() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each of these rows must exist in About's layout and show words; a missing id reaches
        // words as null and throws.
        for (int id : new int[]{R.id.updateItem, R.id.supportButton, R.id.logoutButton, R.id.supportEntry, R.id.updateButton,
                R.id.logoutContainer, R.id.shareAction, R.id.shareButton, R.id.updateEntry, R.id.logoutItem, R.id.supportItem})
            words(about.findViewById(id));
        // The support entry shows the help_center string.
        assertEquals(about.getString(R.string.help_center), words(about.findViewById(R.id.supportEntry)));
        capture(about.getWindow().getDecorView(), "about");

        // The entry with id updateEntry opens the theme sheet, which is registered under the
        // "theme_mode" tag.
        about.findViewById(R.id.updateEntry).performClick();
        ShadowLooper.idleMainLooper();
        View themes = ((ThemePickerSheet) about.getSupportFragmentManager().findFragmentByTag("theme_mode")).requireView();
        assertEquals(about.getString(R.string.theme_setting_night_mode), words(themes.findViewById(R.id.layout_a)));
        words(themes.findViewById(R.id.layout_b));
        words(themes.findViewById(R.id.layout_c));
        capture(themes, "theme-sheet");

        // Empties the projects folder so that the list below holds only the one project created
        // next.
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        HistoryFragmentTest.project("sun", "sun walk", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag_id", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        HistoryFragment tab = null;
        // If several HistoryFragments are attached, the last one in the list is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HistoryFragment) tab = (HistoryFragment) f;
        // Copied into a final local because the await lambda below can only capture effectively
        // final variables.
        HistoryFragment projects = tab;
        HistoryFragmentTest.await(() -> projects.mAdapter.getItemCount() == 1);
        RecyclerView list = projects.binding.recyclerView;
        // measure(0, 0) is UNSPECIFIED both ways. The layout pass at 1000x2000 makes the
        // RecyclerView create its row views, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the project row opens the tab's action sheet.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = projects.getActionSheet().requireView();
        assertEquals(main.getString(R.string.delete), words(sheet.findViewById(R.id.view2)));
        // Each of these ids is looked up in the sheet and must show words.
        for (int id : new int[]{R.id.id_7f09007d, R.id.view1, R.id.id_7f090201, R.id.id_7f090231})
            words(sheet.findViewById(id));
        capture(sheet, "project-sheet");
    }

    @Test
    public void workDetailControlsShowWords() throws Exception {
        // The work carries only a title and is passed in under the "data" extra.
        BrivovanListsResp.Brivovan work = new BrivovanListsResp.Brivovan();
        work.setTitle("Sunset");
        BrivovanDetailActivity detail = Robolectric.buildActivity(BrivovanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrivovanDetailActivity.class).putExtra("data", work)).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals(detail.getString(R.string.label_send), words(detail.viewBinding.tvSend));
        assertEquals(detail.getString(R.string.label_like), words(detail.viewBinding.llLike));
        assertEquals(detail.getString(R.string.share), words(detail.viewBinding.llShare));
        assertEquals(detail.getString(R.string.label_more), words(detail.viewBinding.ivMore));
        assertEquals(detail.getString(R.string.label_collections), words(detail.viewBinding.llCollection));
        assertEquals(detail.getString(R.string.close), words(detail.viewBinding.commentLayout.ivClose));
        assertEquals(detail.getString(R.string.label_comment_hint), words(detail.viewBinding.commentLayout.tvInput));
        assertEquals(detail.getString(R.string.label_comment_hint), detail.viewBinding.etComment.getHint().toString());
        // The back icon's label is the sibling right after it in the same bar.
        ViewGroup bar = (ViewGroup) detail.viewBinding.ivBack.getParent();
        int back = bar.indexOfChild(detail.viewBinding.ivBack);
        assertEquals(detail.getString(R.string.label_back), words(bar.getChildAt(back + 1)));
        // The download label is likewise the sibling right after ivDownload.
        assertEquals(detail.getString(R.string.label_download), words(bar.getChildAt(bar.indexOfChild(detail.viewBinding.ivDownload) + 1)));
        // The follow label is tvFollow's second child; child 0 is not the text.
        assertEquals(detail.getString(R.string.follow), words(detail.viewBinding.tvFollow.getChildAt(1)));
        assertEquals(detail.getString(R.string.label_comments), words(detail.viewBinding.llComment));
        assertEquals(detail.getString(R.string.label_comment_hint), words(detail.viewBinding.tvAddCollection));
        capture(root, "work-detail");
    }

    /**
     * Returns the sibling after the view in its parent. For the last child getChildAt returns
     * null, and words then throws.
     */
    private static View next(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        return parent.getChildAt(parent.indexOfChild(view) + 1);
    }

    @Test
    public void userHomeAndExportControlsShowWords() throws Exception {
        // This server serves the user-home request and is stopped once that screen has been
        // checked.
        StubServer server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // A plain Activity only records the intent that startByOpenId builds. UserHomeActivity is
        // then built from that recorded intent, so it receives the real extras.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, "someone", "Someone");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(home.getString(R.string.follow), words(home.mViewBinding.followBtn));
        assertEquals(home.getString(R.string.label_fans), words(home.mViewBinding.followLayout));
        assertEquals(home.getString(R.string.label_following), words(home.mViewBinding.shareLayout));
        assertEquals(home.getString(R.string.label_collections), words(home.mViewBinding.actionLayout));
        assertEquals(home.getString(R.string.label_coins), words(home.mViewBinding.headerLayout));
        assertEquals(home.getString(R.string.label_back), words(home.mViewBinding.backBtn));
        assertEquals(home.getString(R.string.head_frame), words(home.mViewBinding.headFrameLayout));
        capture(home.getWindow().getDecorView(), "user-home");
        server.stop();

        // A 16x16 project at 5 fps. The loop gives it two frames whose merged PNGs exist at
        // ProjectManager's merge paths, for the export screen to read.
        ProjectBean bean = new ProjectBean();
        bean.setProId("labels");
        bean.setWidth(16);
        bean.setHeight(16);
        bean.setFps(5);
        for (int i = 0; i < 2; i++) {
            FrameInfo frame = new FrameInfo("l" + i, "", false, 1, false);
            File png = new File(ProjectManager.INSTANCE.getMergePath(bean.getProId(), frame.getFrameId()));
            // Creates the merge folder, because the FileOutputStream below throws if the parent
            // directory is missing.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Each frame's merged image is an empty 16x16 ARGB bitmap saved as PNG.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bean.getFrames().add(frame);
        }
        CreateVideoActivity export = Robolectric.buildActivity(CreateVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateVideoActivity.class).putExtra("params_project", bean)).setup().get();
        assertEquals(export.getString(R.string.label_export_video), words(export.viewBinding.exportVideoButton));
        assertEquals(export.getString(R.string.label_upload), words(export.viewBinding.uploadButton));
        assertEquals(export.getString(R.string.play), words(next(export.viewBinding.playButton)));
        assertEquals(export.getString(R.string.label_delete_clip), words(export.viewBinding.deleteClipButton));
        capture(export.getWindow().getDecorView(), "export");
        // GIF with an empty path brings up the fragment tagged "save_dialog". Idling the looper
        // lets that transaction commit before requireView is called.
        export.showSaveSuccess(CreateVideoActivity.ExportType.GIF, "");
        ShadowLooper.idleMainLooper();
        View save = ((androidx.fragment.app.DialogFragment) export.getSupportFragmentManager().findFragmentByTag("save_dialog")).requireView();
        assertEquals(export.getString(R.string.save_to_gallery), words(save.findViewById(R.id.saveDownload)));
        assertEquals(export.getString(R.string.share_douyin), words(save.findViewById(R.id.saveShareDouyin)));
        capture(save, "save-dialog");
    }

    @Test
    public void editorToolsShowWords() throws Exception {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
        HistoryFragmentTest.projectsInThisApp();
        cn.bririlia.animmaker.page.edit.project.ProjectBean bean = new cn.bririlia.animmaker.page.edit.project.ProjectBean();
        bean.setProId("labels1");
        bean.setWidth(200);
        bean.setHeight(200);
        app.project.ProjectManager.INSTANCE.createProjectDir("labels1");
        app.project.ProjectManager.INSTANCE.saveProjectConfig(bean);
        cn.bririlia.animmaker.page.edit.EditActivity edit = Robolectric.buildActivity(cn.bririlia.animmaker.page.edit.EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), cn.bririlia.animmaker.page.edit.EditActivity.class).putExtra("params_project", bean)).setup().get();
        databinding.ActivityEditBinding binding = edit.getViewBinding();
        assertEquals(edit.getString(R.string.label_pen), words(binding.penButton));
        assertEquals(edit.getString(R.string.label_eraser), words(binding.eraserButton));
        assertEquals(edit.getString(R.string.label_undo), words(binding.undoButton));
        ViewGroup column = (ViewGroup) binding.addFrameButton.getParent();
        assertEquals(edit.getString(R.string.label_add_frame), words(column.getChildAt(column.indexOfChild(binding.addFrameButton) + 1)));
        assertEquals(edit.getString(R.string.label_preview), words(column.getChildAt(column.indexOfChild(binding.previewButton) + 1)));
        capture(edit.getWindow().getDecorView(), "editor");
    }

    /** The Mine tab, own collection, store, frame review and upgrade dialog show what each control runs. */
    @Test
    public void mineCollectionStoreAndDialogsShowWords() throws Exception {
        StubServer server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // The fourth tab, page index 3, holds the Mine page that is searched for below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        ShadowLooper.idleMainLooper();
        MineFragment mine = null;
        // The last attached MineFragment is kept; if none is attached, mine stays null and the
        // asserts below throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = (MineFragment) f;
        assertEquals(main.getString(R.string.label_qq_group), words(mine.viewBinding.actionButton));
        assertEquals(main.getString(R.string.douyin_offical), mine.viewBinding.headerImage.getContentDescription());
        assertEquals(main.getString(R.string.label_collections), words(next(mine.viewBinding.roundImage)));
        assertEquals(main.getString(R.string.title_profile), words(next(mine.viewBinding.iconImage)));
        // useButton is GONE in this state, so it must not show.
        assertEquals(View.GONE, mine.viewBinding.useButton.getVisibility());
        capture(mine.requireView(), "mine");

        // The store is opened on this application before openId "me" is written. The collection
        // opened next for openid "me" is therefore the user's own, with its content bar and delete
        // label.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("openId", "me");
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent(main, CollectionDetailActivity.class).putExtra("openid_params", "me").putExtra("collectionNameParams", "Kites")).setup().get();
        ContentBinding bar = detail.viewBinding.contentBinding;
        // The inner content bar is visible for this collection.
        assertEquals(View.VISIBLE, bar.contentBinding.getVisibility());
        assertEquals(detail.getString(R.string.delete), words(next(bar.imageView)));
        capture(detail.getWindow().getDecorView(), "collection-detail");

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        assertEquals(store.getString(R.string.label_back), words(store.findViewById(R.id.storeBackButton)));
        HeadFrameInfoDialog review = new HeadFrameInfoDialog();
        Bundle args = new Bundle();
        args.putParcelable("params_head_frame", new HeadFrame(1L, "Ann", "ann", "", "Star", "", null, 10, 2, 0));
        review.setArguments(args);
        // Shown on the store screen's fragment manager. Idling commits the transaction so that
        // requireView returns the dialog's views.
        review.show(store.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        assertEquals(store.getString(R.string.delete), words(review.requireView().findViewById(R.id.left_btn)));
        assertEquals(store.getString(R.string.review_pass), words(review.requireView().findViewById(R.id.right_btn)));
        capture(review.requireView(), "frame-review");

        UpgradeDialogFragment upgrade = new UpgradeDialogFragment();
        // An empty Bundle gives the dialog no upgrade data.
        upgrade.setArguments(new Bundle());
        upgrade.show(store.getSupportFragmentManager(), "upgrade");
        ShadowLooper.idleMainLooper();
        assertEquals(store.getString(R.string.label_open_in_browser), words(upgrade.viewBinding.start));
        assertEquals(store.getString(R.string.close), upgrade.viewBinding.cancelImage.getContentDescription());
        capture(upgrade.requireView(), "upgrade");
        // The close label is child 0 of the icon's parent.
        View closeWord = ((ViewGroup) upgrade.viewBinding.cancelImage.getParent()).getChildAt(0);
        assertEquals(store.getString(R.string.close), words(closeWord));
        assertTrue(upgrade.viewBinding.cancelImage.getRight() >= closeWord.getRight()); // the tapped icon spans its word
        server.stop();
    }

    private static String tab(android.app.Activity screen, int index) {
        // Reads the label of the tab at a zero-based index from the screen's TabLayout with id
        // tab_layout. getTabAt returns null past the last tab, and the call then throws.
        return ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).getText().toString();
    }

    /** The projects tab, the AI component screen, the crop screen and the music picker name each control. */
    @Test
    public void projectsAiCropAndMusicScreensShowWords() throws Exception {
        FileHelper.INSTANCE.deleteRecursively(new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim_projects_v3"));
        HistoryFragmentTest.project("sun", "sun walk", 1);
        // openTab returns the projects tab fragment; await then waits until the one project
        // created above is listed.
        HistoryFragment projects = HistoryFragmentTest.openTab();
        HistoryFragmentTest.await(() -> projects.mAdapter.getItemCount() == 1);
        assertEquals(projects.getString(R.string.label_create), projects.binding.fabCreate.getContentDescription());
        // Both the create button and the clear button have a drawable set, not only a description.
        assertTrue(projects.binding.fabCreate.getDrawable() != null && projects.binding.clearButton.getDrawable() != null);
        assertEquals(projects.getString(R.string.label_search_projects), projects.binding.searchInput.getHint().toString());
        RecyclerView list = projects.binding.recyclerView;
        list.measure(0, 0);
        // A layout at 1000x2000 makes the RecyclerView create row 0 so that its options view can
        // be read.
        list.layout(0, 0, 1000, 2000);
        assertEquals(projects.getString(R.string.open), words(list.getChildAt(0).findViewById(R.id.options)));
        capture(projects.requireView(), "projects");

        HistoryFragmentTest.projectsInThisApp();
        cn.bririlia.animmaker.page.ai.AiComponentActivity ai = Robolectric.buildActivity(cn.bririlia.animmaker.page.ai.AiComponentActivity.class).setup().get();
        assertEquals(ai.getString(R.string.ai_comp_tab_import), tab(ai, 0));
        assertEquals(ai.getString(R.string.ai_comp_status_empty), words(ai.findViewById(R.id.tv_status)));
        assertEquals(ai.getString(R.string.ai_comp_import_svg), words(ai.findViewById(R.id.btn_reselect)));
        assertEquals(ai.getString(R.string.ai_user_prompt_hint), ai.etUserPrompt.getHint().toString());
        capture(ai.getWindow().getDecorView(), "ai-component");

        // A 40x40 PNG in the cache folder gives the crop screen a real file URI to open.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "labels.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cn.bririlia.animmaker.page.crop.CropActivity crop = Robolectric.buildActivity(cn.bririlia.animmaker.page.crop.CropActivity.class,
                new Intent().putExtra("data", new cn.bririlia.animmaker.bean.CropData(android.net.Uri.fromFile(photo), 100))).setup().get();
        assertEquals(crop.getString(R.string.rect_shape), words(crop.viewBinding.shapeLabel));
        // Tapping the shape label switches the shape from rectangle to oval, and the label text
        // follows the change.
        crop.viewBinding.shapeLabel.performClick();
        assertEquals(crop.getString(R.string.crop_shape_oval), words(crop.viewBinding.shapeLabel));
        capture(crop.getWindow().getDecorView(), "crop");

        cn.bririlia.animmaker.page.music.MusicActivity music = Robolectric.buildActivity(cn.bririlia.animmaker.page.music.MusicActivity.class,
                new Intent().putExtra("params_seconds", 15)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(music.getString(R.string.tab_video_extract), tab(music, 0));
        // Index 3 is the fourth tab, the one holding the built-in sound effects.
        assertEquals(music.getString(R.string.tab_builtin_sfx), tab(music, 3));
        assertEquals(music.getString(R.string.label_select_video), words(music.findViewById(R.id.select_button)));
        capture(music.getWindow().getDecorView(), "music");
    }

    /** The editor's top bar, its layer list and a layer's menu name what each entry runs. */
    @Test
    public void editorBarAndLayerMenuShowWords() throws Exception {
        cn.bririlia.animmaker.page.edit.EditActivity edit = cn.bririlia.animmaker.page.edit.EditorRulesTest.openEditor("labels2", 0,
                new FrameInfo("f0", "1", false, 1, false));
        // The editor's top bar is the brushPanel binding, and capture below draws only that bar.
        databinding.LayoutBrushPanelBinding bar = edit.getViewBinding().brushPanel;
        assertEquals(edit.getString(R.string.label_save), words(bar.saveButton));
        assertEquals(edit.getString(R.string.label_back), words(bar.backButton));
        assertEquals(edit.getString(R.string.project_analysis), words(bar.analysisButton));
        assertEquals(edit.getString(R.string.label_color_picker), words(bar.colorButton));
        assertEquals(edit.getString(R.string.label_more), words(bar.btnMore));
        capture(bar.root, "editor-bar");
        assertEquals(edit.getString(R.string.label_start_pose), words(edit.getViewBinding().btnStart));
        assertEquals(edit.getString(R.string.label_end_pose), words(edit.getViewBinding().btnEnd));
        capture(edit.getViewBinding().interpolationContainer, "sticker-poses");
        // menu runs the editor's menu entry with that id. The grid dialog it opens is found by its
        // "GridLineDialog" tag.
        cn.bririlia.animmaker.page.edit.EditorRulesTest.menu(edit, R.id.menu_grid_line);
        androidx.fragment.app.DialogFragment grid = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("GridLineDialog");
        assertEquals(edit.getString(R.string.show_grid), words(grid.requireView().findViewById(R.id.grid_show)));
        assertEquals(edit.getString(R.string.label_apply), words(grid.requireView().findViewById(R.id.grid_confirm)));
        capture(grid.requireView(), "grid-line");
        // Dismissed before the layer list is opened, so only one editor dialog is up at a time.
        grid.dismiss();

        app.editor.layer.LayerListDialog layers = cn.bririlia.animmaker.page.edit.EditorRulesTest.layerList(edit);
        assertEquals(edit.getString(R.string.op_done), words(layers.requireView().findViewById(R.id.done_btn)));
        assertEquals(edit.getString(R.string.label_components), words(layers.requireView().findViewById(R.id.to_sheet)));
        assertEquals(edit.getString(R.string.close), words(layers.requireView().findViewById(R.id.root)));
        RecyclerView list = layers.requireView().findViewById(R.id.list);
        // An exact 500x500 layout makes the list bind its rows, so position 0 has a view holder to
        // tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        // The loop taps at most twice and stops as soon as the menu fragment exists, so an already
        // selected layer needs only one tap.
        for (int tap = 0; tap < 2 && layers.getChildFragmentManager().findFragmentByTag("sheet_menu_dialog") == null; tap++) {
            list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the first tap selects the layer, a tap on the selected one opens its menu
            ShadowLooper.idleMainLooper();
        }
        // The menu is a child fragment of the layer dialog, so it is looked up in the dialog's
        // child fragment manager, not the activity's.
        View menu = ((androidx.fragment.app.DialogFragment) layers.getChildFragmentManager().findFragmentByTag("sheet_menu_dialog")).requireView();
        assertEquals(edit.getString(R.string.label_duplicate), words(menu.findViewById(R.id.tvRedraw)));
        assertEquals(edit.getString(R.string.label_rename), words(menu.findViewById(R.id.tvReset)));
        assertEquals(edit.getString(R.string.label_save_component), words(menu.findViewById(R.id.tvReplace)));
        capture(menu, "layer-menu");
        // Closed here as well, before the test ends; leaveEditors closes them again afterwards.
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    /** The slide viewer, the profile editor, the create form, canvas size, earn coins and comment-frame sale name their controls. */
    @Test
    public void slideProfileCreateCoinsAndSaleScreensShowWords() throws Exception {
        BrivovanListsResp.Brivovan work = new BrivovanListsResp.Brivovan();
        work.setTitle("Kite");
        cn.bririlia.animmaker.page.huabaslide.BrivovanSlideActivity slide = Robolectric.buildActivity(cn.bririlia.animmaker.page.huabaslide.BrivovanSlideActivity.class,
                new Intent().putExtra("list_params", new java.util.ArrayList<>(java.util.List.of(work)))).setup().get();
        ShadowLooper.idleMainLooper();
        app.feed.WorkDetailFragment page = null;
        for (Fragment f : slide.getSupportFragmentManager().getFragments())
            if (f instanceof app.feed.WorkDetailFragment) page = (app.feed.WorkDetailFragment) f;
        assertEquals(slide.getString(R.string.label_like), words(next(page.getViewBinding().likeButton)));
        assertEquals(slide.getString(R.string.share), words(next(page.getViewBinding().shareButton)));
        assertEquals(slide.getString(R.string.label_comments), words(next(page.getViewBinding().commentButton)));
        // The back label is child 1 of the root view inside the content frame.
        ViewGroup slideRoot = (ViewGroup) ((ViewGroup) slide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(slide.getString(R.string.label_back), words(slideRoot.getChildAt(1)));
        // Color.luminance is 0 for black and 1 for white, so a value above 0.5 means the author's
        // name is drawn in a light color.
        assertTrue("light words on the black page", android.graphics.Color.luminance(page.getViewBinding().author.getCurrentTextColor()) > 0.5f);
        capture(slide.getWindow().getDecorView(), "slide");

        // The profile editor is opened to edit the nickname.
        Activity profile = Robolectric.buildActivity(cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity.class, new Intent()
                .putExtra("edit_type", cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity.EditType.NICKNAME)).setup().get();
        assertEquals(profile.getString(R.string.label_save), words(profile.findViewById(R.id.confirm_text)));
        capture(profile.getWindow().getDecorView(), "profile-edit");

        cn.bririlia.animmaker.page.create.CreateProjectActivity create = Robolectric.buildActivity(cn.bririlia.animmaker.page.create.CreateProjectActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Typed text fills the field for the capture; the hint is still read from the EditText
        // itself.
        create.mViewBinding.inputField.setText("Bouncing ball");
        assertEquals(create.getString(R.string.project_hint), create.mViewBinding.inputField.getHint().toString());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, create.mViewBinding.inputField.getLayoutParams().width);
        capture(create.getWindow().getDecorView(), "create");
        // This tap starts the canvas size screen for a result. That screen is built from the
        // recorded request's intent.
        create.mViewBinding.shadowTwo.performClick();
        cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeActivity size = Robolectric.buildActivity(
                cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeActivity.class, shadowOf(create).getNextStartedActivityForResult().intent).setup().get();
        // Both fields are emptied so that their hints show in the capture.
        size.viewBinding.etWidth.setText("");
        size.viewBinding.etHeight.setText("");
        assertEquals(size.getString(R.string.ai_width_hint), size.viewBinding.etWidth.getHint().toString());
        assertEquals(size.getString(R.string.ai_height_hint), size.viewBinding.etHeight.getHint().toString());
        capture(size.getWindow().getDecorView(), "canvas-size");

        Activity coins = Robolectric.buildActivity(cn.bririlia.animmaker.page.point.GetShoubiActivity.class).setup().get();
        // The back row is the first child of the first child of the content root. Its child 0 is
        // the icon with a content description, and child 1 is the label.
        ViewGroup back = (ViewGroup) ((ViewGroup) ((ViewGroup) coins.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(coins.getString(R.string.label_back), back.getChildAt(0).getContentDescription());
        assertEquals(coins.getString(R.string.label_back), words(back.getChildAt(1)));
        capture(coins.getWindow().getDecorView(), "earn-coins");

        // Creates the "bubble" project on disk so that loadProject can read it for the sale
        // screen.
        HistoryFragmentTest.project("bubble", "Bubble", 2);
        cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity sale = Robolectric.buildActivity(
                cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity.class,
                new Intent().putExtra("params_project", ProjectManager.INSTANCE.loadProject("bubble"))).setup().get();
        // The hint is the string resource formatted with 8 in its placeholder.
        assertEquals(sale.getString(R.string.input_avatar_frame_name_hint, 8), sale.binding.inputLayout.getHint().toString());
        capture(sale.getWindow().getDecorView(), "comment-frame-sale");
    }

    /** The editor's background sheet, the preview's music button and the drawing settings' smoothing row show words. */
    @Test
    public void backgroundSheetPreviewAndSmoothingRowShowWords() throws Exception {
        cn.bririlia.animmaker.page.edit.EditActivity edit = cn.bririlia.animmaker.page.edit.EditorRulesTest.openEditor("labels3", 0,
                new FrameInfo("f0", "1", false, 1, false));
        cn.bririlia.animmaker.page.edit.EditorRulesTest.menu(edit, R.id.menu_background);
        // The background sheet that the menu entry opens is registered under the "ratioSelect"
        // tag.
        View sheet = ((androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("ratioSelect")).requireView();
        assertEquals(edit.getString(R.string.bg_color), words(sheet.findViewById(R.id.ppyz_code_img)));
        assertEquals(edit.getString(R.string.bg_image), words(sheet.findViewById(R.id.pt_sun)));
        assertEquals(edit.getString(R.string.bg_white), words(sheet.findViewById(R.id.import_btn)));
        assertEquals(edit.getString(R.string.bg_transparent), words(sheet.findViewById(R.id.mask_container)));
        capture(sheet, "background-sheet");

        comment.preview.FramePreviewDialog preview = new comment.preview.FramePreviewDialog();
        Bundle args = new Bundle();
        // The preview receives the editor's current project under "project_params".
        args.putParcelable("project_params", edit.getProject());
        preview.setArguments(args);
        preview.show(edit.getSupportFragmentManager(), "preview_dialog");
        ShadowLooper.idleMainLooper();
        assertEquals(edit.getString(R.string.label_bg_music), preview.viewBinding.musicButton.getContentDescription());
        assertEquals(edit.getString(R.string.label_bg_music), words(next(preview.viewBinding.musicButton)));
        capture(preview.requireView(), "preview");
        // The editors are closed before the drawing settings screen is built.
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();

        cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity settings = Robolectric.buildActivity(
                cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity.class).setup().get();
        settings.viewBinding.smoothingTypeLayout.performClick();
        ShadowLooper.idleMainLooper();
        View modes = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("shake_dialog")).requireView();
        // Each mode tap must copy that button's words into smoothingTypeText. The modes are
        // checked in turn: Weighted, Off, Basic.
        for (int id : new int[]{R.id.btnModeWeighted, R.id.btnModeOff, R.id.btnModeBasic}) {
            modes.findViewById(id).performClick();
            assertEquals(words(modes.findViewById(id)), words(settings.viewBinding.smoothingTypeText));
        }
        capture(settings.getWindow().getDecorView(), "drawing-settings");
    }

    /** Sign-in, earn coins, cutout, part editor, background music and search read their words from strings.xml. */
    @Test
    public void signInCoinsCutoutPartMusicAndSearchShowWords() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.login_wechat), words(login.mViewBinding.wechatLogin));
        assertEquals(login.getString(R.string.login_kuaishou), words(login.mViewBinding.kuaishouLogin));
        assertEquals(login.getString(R.string.title_privacy_policy), words(login.mViewBinding.privacyText));
        assertEquals(login.getString(R.string.label_agree_terms), words(login.mViewBinding.agreementCheck));
        capture(login.getWindow().getDecorView(), "login");

        GetShoubiActivity coins = Robolectric.buildActivity(GetShoubiActivity.class).setup().get();
        ViewGroup column = (ViewGroup) ((ViewGroup) coins.findViewById(android.R.id.content)).getChildAt(0);
        // The last two children of the screen's column are the subtitle and then the watch-video
        // button.
        assertEquals(coins.getString(R.string.subtitle_get_shoubi), words(column.getChildAt(column.getChildCount() - 2)));
        assertEquals(coins.getString(R.string.watch_video), words(column.getChildAt(column.getChildCount() - 1)));
        capture(coins.getWindow().getDecorView(), "earn-coins");

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cutout.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SyvirexActivity cutout = Robolectric.buildActivity(SyvirexActivity.class, new Intent().putExtra("uri", android.net.Uri.fromFile(photo))).setup().get();
        // Waits until the view model's mode has a value, which is the point at which the cutout
        // screen's buttons are checked.
        cn.bririlia.animmaker.page.edit.EditorRulesTest.await(() -> cutout.getViewModel().modeLiveData.getValue() != null);
        assertEquals(cutout.getString(R.string.cutout_erase), words(cutout.mViewBinding.eraserButton));
        assertEquals(cutout.getString(R.string.cutout_restore), words(cutout.mViewBinding.repairButton));
        assertEquals(cutout.getString(R.string.label_redo), words(cutout.mViewBinding.redoButton));
        ViewGroup cutoutColumn = (ViewGroup) cutout.mViewBinding.sizeSeekBar.getParent();
        // The brush-size label is the sibling right before the seek bar.
        assertEquals(cutout.getString(R.string.cutout_brush_size), words(cutoutColumn.getChildAt(cutoutColumn.indexOfChild(cutout.mViewBinding.sizeSeekBar) - 1)));
        capture(cutout.getWindow().getDecorView(), "cutout");

        PartEditorActivity part = Robolectric.buildActivity(PartEditorActivity.class,
                new Intent().putExtra("param_component_id", "labels").putExtra("param_part_id", "p1")).setup().get();
        assertEquals(part.getString(R.string.label_clear), words(part.viewBinding.clearButton));
        assertEquals(part.getString(R.string.label_eraser), words(part.viewBinding.toolButton));
        // The tool button switches from eraser to pen, and its label follows the change.
        part.viewBinding.toolButton.performClick();
        assertEquals(part.getString(R.string.label_pen), words(part.viewBinding.toolButton));
        capture(part.getWindow().getDecorView(), "part-editor");
        part.modified = true; // a stroke was drawn
        // With modified set, going back shows a dialog. ShadowDialog.getLatestDialog returns the
        // most recently shown dialog.
        part.onBackPressed();
        android.app.Dialog unsaved = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // android.R.id.message is the platform dialog's message view.
        assertEquals(part.getString(R.string.part_discard_unsaved), words(unsaved.findViewById(android.R.id.message)));
        capture(unsaved.getWindow().getDecorView(), "part-unsaved");

        PreviewBgMusicActivity music = Robolectric.buildActivity(PreviewBgMusicActivity.class, new Intent().putExtra("project_id", "labels")).setup().get();
        assertEquals(music.getString(R.string.label_choose_music), words(music.viewBinding.pickButton));
        assertEquals(music.getString(R.string.label_sound_effects), words(music.viewBinding.soundEffectButton));
        capture(music.getWindow().getDecorView(), "bg-music");

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(search.getString(R.string.label_search), words(search.mViewBinding.searchButton));
        capture(search.getWindow().getDecorView(), "search");
    }

    /** The create-activity form, its date picker and album box, and search (bar, tabs, empty result) show words. */
    @Test
    public void createActivityFormAndSearchShowWords() throws Exception {
        cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity form = Robolectric.buildActivity(
                cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity.class).setup().get();
        databinding.ActivityCreateActivityBinding b = form.viewBinding;
        assertEquals(form.getString(R.string.label_activity_cover), words(next(b.coverImage)));
        // The start-now label is child 0 of the start icon's parent.
        assertEquals(form.getString(R.string.label_start_now), words(((ViewGroup) b.startTimeIcon.getParent()).getChildAt(0)));
        assertEquals(form.getString(R.string.label_no_end), b.endTimeIcon.getContentDescription());
        assertEquals(form.getString(R.string.hint_start_time), b.startTimeInput.getHint().toString());
        assertEquals(form.getString(R.string.hint_end_time), b.endTimeInput.getHint().toString());
        assertEquals(form.getString(R.string.input_activity_content), b.contentInput.getHint().toString());
        // The root's first child is a TextView, or the root is one itself, and it must show the
        // publish-now text.
        assertEquals(form.getString(R.string.label_publish_now), words(b.root));
        capture(b.getRoot(), "create-activity");
        b.startTimeInput.performClick();
        ShadowLooper.idleMainLooper();
        // The start-time field opens a picker that is registered under the
        // "select_start_time_dialog" tag.
        View picker = ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("select_start_time_dialog")).requireView();
        assertEquals(form.getString(R.string.confirm), words(picker.findViewById(R.id.btn_confirm)));
        assertEquals(form.getString(R.string.cancel), words(picker.findViewById(R.id.cancel_btn)));
        capture(picker, "date-picker");
        // Calling onDenied directly with an empty list and true brings up the "pickerFail" box
        // without going through a real permission request.
        new app.create.click.CreateActivityPermissionListener(form).onDenied(new java.util.ArrayList<>(), true); // the album box's button only closes it
        ShadowLooper.idleMainLooper();
        View box = ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("pickerFail")).requireView();
        assertEquals(form.getString(R.string.close), words(box.findViewById(R.id.tvCancel)));
        capture(box, "album-box");

        // Search reads its results from this server, which is stopped at the end of the test.
        StubServer server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(search.getString(R.string.search_hint), search.mViewBinding.searchInput.getHint().toString());
        assertEquals(search.getString(R.string.label_back), words(search.mViewBinding.backButton));
        assertEquals(search.getString(R.string.label_clear_history), words(search.mViewBinding.clearHistoryButton));
        capture(search.getWindow().getDecorView(), "search-history");
        search.mViewBinding.searchInput.setText("nothing like this");
        search.mViewBinding.searchButton.performClick();
        // Switches to page 1 without animation, so no animation frames have to run.
        search.mViewBinding.viewPager.setCurrentItem(1, false);
        // Tab index 2 carries the works label.
        assertEquals(search.getString(R.string.search_tab_works), search.mViewBinding.tabLayout.getTabAt(2).getText().toString());
        long end = System.currentTimeMillis() + 30_000;
        // Polls for up to 30 s until the result fragment exists and its header is visible. Each
        // pass idles the main looper so the answer can be delivered.
        while (System.currentTimeMillis() < end && (search.getSearchResultFragment() == null
                || search.getSearchResultFragment().binding.header.getVisibility() != View.VISIBLE)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // For this query the header shows the search_no_result text.
        assertEquals(search.getString(R.string.search_no_result), words(search.getSearchResultFragment().binding.header));
        capture(search.getWindow().getDecorView(), "search-empty");
        server.stop();
    }
}
