/*
 * Tests the editor's sticker features under Robolectric with native graphics: the sticker menu,
 * the picker activity and its result, text stickers and their style dialog, in-betweens built from
 * start and end poses, photo cropping, and pinch scaling. Most tests open an editor through
 * EditorRulesTest.openEditor and put a sticker on its canvas with stickerMenu or hiSticker.
 * Several then use applied to check that the sticker's pixels reached the selected layer. Touch
 * helpers take canvas coordinates and map them through CanvasMatrix's current matrix, so they must
 * run after the editor has set that matrix. Activities started by the editor or picker are built
 * from the captured Intent, and their results are handed back by hand with receiveResult.
 */
package cn.bririlia.animmaker.page.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.SettingsStore;
import app.frame.FrameManager;
import cn.bririlia.animmaker.page.sticker.view.StickerCropView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.suke.widget.SwitchButton;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import app.canvas.sticker.TextSticker;
import app.api.FontManager;
import stubserver.StubServer;
import com.calvora.libs.canvaseditor.stickers.StickerView;
import matrix.CanvasMatrix;
import app.sticker.fragment.StickerCategoryFragment;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.sticker.bean.StickerBean;

/** A sticker picked in StickerActivity comes back as sticker_result and lands on the editor's canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    /**
     * A RecyclerView has no item views until it is measured and laid out. measure(0, 0) passes
     * UNSPECIFIED specs, and laying it out at 900x400 creates holders for the first positions, so
     * findViewHolderForAdapterPosition returns a view instead of null.
     */
    private static View grid(DialogFragment menu) {
        RecyclerView items = menu.requireView().findViewById(R.id.a7g);
        items.measure(0, 0);
        items.layout(0, 0, 900, 400);
        return items;
    }

    /** A drag between two canvas points, touched where the canvas shows them. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // mapPoints converts both points in place: at[0..1] becomes the start on screen and
        // at[2..3] the end. Down, move and up arrive at 0, 50 and 100 ms. When the two points are
        // equal the drag is a tap, which is how tapMenuIcon uses it.
        float[] at = {fromX, fromY, toX, toY};
        CanvasMatrix.INSTANCE.currentMatrix().mapPoints(at);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, at[2], at[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, at[2], at[3], 0));
    }

    /** The editor's sticker button, then the menu's entry at position (0 sticker, 1 text). */
    public static DialogFragment stickerMenu(EditActivity edit, int position) {
        // The dialog is looked up by the "sticker_dialog" tag only after the looper has idled, so
        // its pending show has been committed.
        edit.getViewBinding().stickerButton.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("sticker_dialog");
        ((RecyclerView) grid(menu)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling lets the entry's click take effect. Position 0 starts the picker activity and
        // position 1 opens the text panel inside the same dialog.
        ShadowLooper.idleMainLooper();
        return menu;
    }

    @Test
    public void aPickedStickerLandsOnTheCanvasAndAClosedPickerAddsNone() throws Exception {
        // Clearing the stored stickers first means the later count of 1 shows the pick was
        // recorded exactly once.
        LitePal.deleteAll(StickerBean.class);
        EditActivity edit = EditorRulesTest.openEditor("j08", 0);

        DialogFragment menu = stickerMenu(edit, 1); // text opens the input panel
        assertEquals(View.VISIBLE, menu.requireView().findViewById(R.id.a34).getVisibility());
        menu.requireView().findViewById(R.id.a0c).performClick(); // and back to the grid
        assertEquals(View.VISIBLE, grid(menu).getVisibility());
        menu.dismiss();

        // Position 0 starts StickerActivity. Its Intent is taken from the editor's shadow and used
        // to build the picker, so the picker starts exactly as the editor launched it.
        stickerMenu(edit, 0);
        Intent launch = shadowOf(edit).getNextStartedActivity();
        StickerActivity closed = Robolectric.buildActivity(StickerActivity.class, launch).setup().get();
        closed.findViewById(R.id.closeButton).performClick();
        // Whatever result code and intent Close left are delivered back to the editor. A canvas
        // that still has no stickers shows that a closed picker adds none.
        shadowOf(edit).receiveResult(launch, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(0, edit.getViewBinding().stickerView.getStickers().size());

        stickerMenu(edit, 0);
        launch = shadowOf(edit).getNextStartedActivity();
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, launch).setup().get();
        ViewPager2 pager = picker.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false); // the colour tab lists the bundled doodles
        ShadowLooper.idleMainLooper();
        // The pager's pages live in the picker's fragment manager. The DOODLE page is found by
        // checking each fragment's category, and the last match wins.
        StickerCategoryFragment page = null;
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StickerCategoryFragment && ((StickerCategoryFragment) fragment).getCategory() == StickerBean.StickerType.DOODLE) {
                page = (StickerCategoryFragment) fragment;
            }
        }
        // Laid out the same way as the menu grid, so position 2 has a holder. The tap finishes the
        // picker with RESULT_OK at once, which the next two assertions check synchronously.
        RecyclerView stickers = page.getBinding().pager;
        stickers.measure(0, 0);
        stickers.layout(0, 0, 900, 900);
        stickers.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(edit).receiveResult(launch, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // await polls until the single sticker appears, because the editor may add it after the
        // result is delivered.
        EditorRulesTest.await(() -> edit.getViewBinding().stickerView.getStickers().size() == 1);
        assertEquals(View.VISIBLE, edit.getViewBinding().stickerView.getVisibility());
        assertEquals("the recent tab keeps it", 1, LitePal.count(StickerBean.class));
        // The newest row by updateTime must hold the drawable of the doodle that was tapped.
        assertEquals(R.drawable.sticker_6126, LitePal.order("updateTime desc").find(StickerBean.class).get(0).getResource());

        // The in-between setting is stored as off before Apply is used, so applied checks the
        // plain apply.
        SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", false);
        assertTrue("applied, the doodle is drawn into the selected layer", applied(edit));
    }

    /** Drags the only sticker onto the 100x100 layer and applies it: whether the layer then holds pixels. */
    public static boolean applied(EditActivity edit) {
        // Apply must already be visible. The only sticker is dragged from its centre to canvas
        // point (50, 50), the middle of the 100x100 layer. After Apply and an idle, the success
        // toast must be the latest one.
        View apply = edit.findViewById(R.id.stickerApply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        app.canvas.sticker.Sticker only = edit.getViewBinding().stickerView.getStickers().get(0);
        drag(edit.getViewBinding().stickerView, only.getMappedBounds().centerX(), only.getMappedBounds().centerY(), 50, 50);
        apply.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(edit.getString(R.string.tip_sticker_to_bitmap_success), ShadowToast.getTextOfLatestToast());
        Bitmap layer = edit.getCurrentFrame().getSelectedSheet().getBitmap();
        // One int per pixel, with the stride equal to the width. Any non-zero ARGB value counts as
        // drawn, so even a faint or partly transparent pixel passes.
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        return Arrays.stream(pixels).anyMatch(p -> p != 0);
    }

    /** The menu's text entry: typed text confirmed in its panel becomes a text sticker, drawn into the layer when applied; empty text is refused. */
    @Test
    public void typedTextLandsOnTheCanvasAsATextStickerAndEmptyTextAddsNone() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j08text", 0);

        DialogFragment menu = stickerMenu(edit, 1);
        menu.requireView().findViewById(R.id.a47).performClick(); // confirm with nothing typed
        ShadowLooper.idleMainLooper();
        // An empty confirm must raise the empty-text toast and leave the canvas without a sticker.
        assertEquals(edit.getString(R.string.error_text_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, edit.getViewBinding().stickerView.getStickers().size());

        // The menu is fetched afresh through stickerMenu, which taps the editor's button and the
        // text entry again.
        menu = stickerMenu(edit, 1);
        ((EditText) menu.requireView().findViewById(R.id.menuTextInput)).setText("Hi");
        menu.requireView().findViewById(R.id.a47).performClick();
        EditorRulesTest.await(() -> edit.getViewBinding().stickerView.getStickers().size() == 1);
        // Either outcome passes: the confirmed menu is still being removed, or it is already gone.
        assertTrue(menu.isRemoving() || !menu.isAdded());
        assertEquals(View.VISIBLE, edit.getViewBinding().stickerView.getVisibility());
        assertEquals("Hi", ((TextSticker) edit.getViewBinding().stickerView.getStickers().get(0)).getText());

        SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", false);
        assertTrue("applied, the text is drawn into the selected layer", applied(edit));
    }

    private static DialogFragment tapMenuIcon(EditActivity edit, StickerView stickerView) {
        // Drawing once into an offscreen bitmap of the view's size makes the view place its icons
        // before a touch looks for them.
        stickerView.draw(new Canvas(Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888))); // places the icons
        float[] corners = new float[8];
        // corners receives four x, y pairs for the current sticker. The first pair goes to drag,
        // which maps it like any other canvas point, and a drag from that point to itself is a
        // tap.
        stickerView.mapStickerPoints(stickerView.getCurrentSticker(), corners); // the menu icon sits on the first corner
        drag(stickerView, corners[0], corners[1], corners[0], corners[1]);
        ShadowLooper.idleMainLooper();
        // Returns null if the tap opened no menu, and the caller's next call then fails.
        return (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("sticker_menu_dialog");
    }

    /** The colour a user sees in the middle of the view, drawn on the dialog's white. */
    private static int shade(View view) {
        // The bitmap is cleared to white so that transparent parts of the view read as the
        // dialog's background. The centre pixel is compared before and after a tap to detect a
        // changed look.
        Bitmap seen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.WHITE);
        view.draw(new Canvas(seen));
        return seen.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The style dialog's tab at position, shown. */
    private static Fragment tab(DialogFragment style, int position) {
        // Setting the item without smooth scrolling and then idling makes the page's fragment
        // exist before the lookup.
        ViewPager2 tabs = style.requireView().findViewById(R.id.vp_edit_text);
        tabs.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which is how the page
        // fragment is found in the dialog's child manager.
        return style.getChildFragmentManager().findFragmentByTag("f" + tabs.getAdapter().getItemId(position));
    }

    private static RecyclerView list(Fragment tab, int id) {
        RecyclerView items = tab.requireView().findViewById(id);
        items.measure(0, 0);
        // Same measure-and-layout step as grid, at 900x200, so the first list positions have
        // holders.
        items.layout(0, 0, 900, 200);
        return items;
    }

    /** The text sticker's menu icon opens its menu; the edit-text row types the text anew (empty text is refused and keeps the old one), the style row's six tabs colour, outline, fill, align, style and set the font of it (downloaded from the font host). */
    @Test
    public void theMenuIconsRowsRetypeAndStyleATextSticker() throws Exception {
        StubServer server = new StubServer(0).start(); // the font host: every preset font is served there
        // The font base URL points at the stub before the editor opens, so any font the test
        // fetches comes from it.
        FontManager.setFontBaseUrl(server.baseUrl());
        EditActivity edit = EditorRulesTest.openEditor("j08menu", 0);
        TextSticker hi = hiSticker(edit);
        StickerView stickerView = edit.getViewBinding().stickerView;

        DialogFragment menu = tapMenuIcon(edit, stickerView);
        View editRow = menu.requireView().findViewById(R.id.text_3);
        assertEquals(View.VISIBLE, editRow.getVisibility());
        editRow.performClick();
        ShadowLooper.idleMainLooper();

        DialogFragment typing = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("input_text_dialog");
        EditText field = typing.requireView().findViewById(R.id.selection);
        assertEquals("Hi", field.getText().toString());
        // After the empty text is refused, the same dialog and field are reused. The sticker's
        // text changes only once "Bye" is confirmed.
        field.setText("");
        typing.requireView().findViewById(R.id.nope).performClick();
        assertEquals(edit.getString(R.string.input_name_empty), ShadowToast.getTextOfLatestToast());
        field.setText("Bye");
        typing.requireView().findViewById(R.id.nope).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bye", hi.getText());
        assertTrue(typing.isRemoving() || !typing.isAdded());

        tapMenuIcon(edit, stickerView).requireView().findViewById(R.id.text_4).performClick(); // the style row
        ShadowLooper.idleMainLooper();
        DialogFragment style = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("TextStyleDialog");
        // Tabs by position: 0 stroke, 1 colour, 2 background, 3 align, 4 style, 5 font. Each page
        // is laid out again through tab and list before its item is tapped.
        list(tab(style, 1), R.id.rv).findViewHolderForAdapterPosition(1).itemView.performClick(); // Color #CC1B1D
        assertEquals(0xFFCC1B1D, hi.getTextPaint().getColor());
        list(tab(style, 0), R.id.listView_1a6).findViewHolderForAdapterPosition(2).itemView.performClick(); // Stroke #FE6F01
        assertEquals(0xFFFE6F01, hi.getStrokePaint().getColor());
        // After the preset orange stroke, the Stroke tab's own picker must replace it. The hex
        // typed into the picker's field takes effect when the picker's second view is clicked.
        Fragment stroke = tab(style, 0);
        stroke.requireView().findViewById(R.id.imageView_0c2).performClick(); // the Stroke tab's own picker
        ShadowLooper.idleMainLooper();
        // The picker dialog lives in the tab fragment's child manager, not the activity's.
        Dialog picker = ((DialogFragment) stroke.getChildFragmentManager().findFragmentByTag("mColorPickerDialog")).getDialog();
        ((EditText) picker.findViewById(R.id.id_7f090225)).setText("#235A20");
        picker.findViewById(R.id.id_7f0900c5).performClick();
        assertEquals(0xFF235A20, hi.getStrokePaint().getColor());
        list(tab(style, 2), R.id.rv).findViewHolderForAdapterPosition(3).itemView.performClick(); // Background #FFD200
        assertEquals(0xFFFFD200, hi.getBackgroundPaint().getColor());
        tab(style, 3).requireView().findViewById(R.id.thirdImage).performClick(); // Align right
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, hi.getTextLayout().getAlignment());
        View styles = tab(style, 4).requireView();
        styles.findViewById(R.id.firstImage_15b).performClick(); // bold
        styles.findViewById(R.id.thirdImage_15d).performClick(); // underline
        assertTrue(hi.getTextPaint().isUnderlineText());
        styles.findViewById(R.id.secondImage_15c).performClick(); // italic, which clears underline
        // Bold must hold on both the sticker's flag and the paint's typeface. Italic is checked as
        // a negative skew on the text paint.
        assertTrue(hi.getBold() && hi.getTextPaint().getTypeface().isBold());
        assertTrue(hi.getTextPaint().getTextSkewX() < 0 && !hi.getTextPaint().isUnderlineText());

        // Deleting the preset's local file and its cached typeface forces a fresh fetch. In this
        // list, position 2 is the entry that loads this preset.
        FontManager.FontItem liyu = FontManager.INSTANCE.getPresets().get(1); // not downloaded yet: fetched from the font host
        FontManager.INSTANCE.localFile(liyu).delete();
        FontManager.INSTANCE.getTypefaceCache().remove(liyu.getId());
        list(tab(style, 5), R.id.listView_414).findViewHolderForAdapterPosition(2).itemView.performClick();
        // await polls until a typeface is set. It must be the same object the manager caches for
        // that id, and a non-empty local file shows the download was saved.
        EditorRulesTest.await(() -> hi.getTypeface() != null);
        assertEquals(FontManager.INSTANCE.findTypeface(liyu.getId()), hi.getTypeface());
        assertTrue(FontManager.INSTANCE.localFile(liyu).length() > 0);
        style.dismiss();
        // The idle lets the dismissal finish before the font host stops.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** The sticker menu's text row, "Hi", OK: the text sticker on the canvas. */
    private static TextSticker hiSticker(EditActivity edit) throws Exception {
        // Position 1 opens the text panel, and "Hi" confirmed there becomes the canvas's only
        // sticker. The method waits until it is present before returning it.
        DialogFragment input = stickerMenu(edit, 1);
        ((EditText) input.requireView().findViewById(R.id.menuTextInput)).setText("Hi");
        input.requireView().findViewById(R.id.a47).performClick();
        StickerView stickerView = edit.getViewBinding().stickerView;
        EditorRulesTest.await(() -> stickerView.getStickers().size() == 1);
        return (TextSticker) stickerView.getStickers().get(0);
    }

    /** A text sticker on the editor's canvas with the in-between switch turned on. */
    private static StickerView tweenSticker(EditActivity edit) throws Exception {
        // An in-between count of 4 and the override flag are stored before the sticker is added;
        // theStickersStartAndEndPosesGiveTheInBetweenFrames expects four new frames.
        SettingsStore.Companion.getInstance().mmkv.putInt("defaultFrameInpolationCount", 4);
        SettingsStore.Companion.getInstance().mmkv.putBoolean("is_override_frame_interpolation", true);
        hiSticker(edit);
        StickerView stickerView = edit.getViewBinding().stickerView;
        SwitchButton inBetweens = edit.findViewById(R.id.swFrameInpolation);
        // toggle(false) flips the switch without animation. If the switch is on, it is first
        // turned off, so the unconditional toggle after it always leaves it on. Example: left on →
        // off → on; left off → on.
        if (inBetweens.isChecked()) inBetweens.toggle(false); // as a former editor left it
        inBetweens.toggle(false);
        // The End pose button must show once in-betweens are on.
        assertEquals(View.VISIBLE, edit.getViewBinding().btnEnd.getVisibility());
        return stickerView;
    }

    /** The mean x of a frame layer's drawn pixels, -1 while it has none. */
    private static int meanX(String project, FrameInfo frame, String layer) {
        // A null bitmap skips the loop, leaves count at 0 and returns −1. Example: drawn pixels at
        // x = 10 and x = 21 give (10 + 21) / 2 = 15, because integer division truncates.
        Bitmap bitmap = FrameManager.INSTANCE.loadFrameBitmap(project, frame.getFrameId(), layer);
        long sum = 0, count = 0;
        for (int x = 0; bitmap != null && x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) != 0) { sum += x; count++; }
        return count == 0 ? -1 : (int) (sum / count);
    }

    /** End pose, a drag, Start pose, then Apply with in-betweens on adds the frames, the sticker moving from start to end. */
    @Test
    public void theStickersStartAndEndPosesGiveTheInBetweenFrames() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("tween", 0);
        StickerView stickerView = tweenSticker(edit);
        app.canvas.sticker.Sticker hi = stickerView.getStickers().get(0);
        // The sticker's centre is moved to canvas x = 20 and End is marked there. It is then
        // dragged to x = 80 and Start is marked there.
        drag(stickerView, hi.getMappedBounds().centerX(), hi.getMappedBounds().centerY(), 20, 50);
        Thread.sleep(600); // the pose buttons ignore a tap within 500 ms of the last one
        edit.getViewBinding().btnEnd.performClick();
        drag(stickerView, 20, 50, 80, 50);
        Thread.sleep(600);
        edit.getViewBinding().btnStart.performClick();
        ((SwitchButton) edit.findViewById(R.id.stickerLock)).toggle(false); // locked, a drag keeps to the axis line
        assertTrue(stickerView.getAxisMove());
        edit.findViewById(R.id.stickerApply).performClick();
        // One existing frame plus the four in-betweens set in tweenSticker gives 5.
        EditorRulesTest.await(() -> edit.getProject().getFrames().size() == 5);
        String layer = edit.getCurrentFrame().getSelectedSheet().getSheetId();
        int[] x = new int[4];
        // Frames 1 to 4 are read for the selected sheet's id. The wait lasts until the first and
        // last both have drawn pixels, because saving may lag behind the frame count. The four
        // mean x values must then rise strictly.
        EditorRulesTest.await(() -> { for (int i = 0; i < 4; i++) x[i] = meanX("tween", edit.getProject().getFrames().get(i + 1), layer); return x[0] >= 0 && x[3] >= 0; });
        assertTrue(Arrays.toString(x), x[0] < x[1] && x[1] < x[2] && x[2] < x[3]);
    }

    /** Apply before frames marked as in-betweens opens the dialog; its confirm adds as many frames as its hint says. */
    @Test
    public void theInterpolationDialogAddsTheFramesItsHintCounts() throws Exception {
        // The editor opens on three frames, with b and c built with true as FrameInfo's last
        // argument.
        EditActivity edit = EditorRulesTest.openEditor("tween2", 0, new FrameInfo("a", "1", false, 1, false), new FrameInfo("b", "2", false, 1, true), new FrameInfo("c", "3", false, 1, true));
        tweenSticker(edit);
        edit.findViewById(R.id.stickerApply).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("FrameInterpolationSettingFragment")).requireView();
        ((SwitchButton) dialog.findViewById(R.id.toggle)).toggle(false); // add, don't replace
        // The hint must read the auto text for 2 frames. Confirming then adds them: 3 + 2 = 5
        // frames, which is what the await checks.
        assertEquals(edit.getString(R.string.frame_interp_hint_auto, 2), ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.subtitle);
        assertEquals(edit.getString(R.string.label_add_in_betweens), confirm.getText().toString());
        confirm.performClick();
        EditorRulesTest.await(() -> edit.getProject().getFrames().size() == 5);
    }

    /** The Color tab's own picker opens at a colour and keeps the sticker's opacity; the clear images make the text and its box transparent. */
    @Test
    public void theStyleTabsPickerKeepsTheOpacityAndTheClearImagesClear() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j08clear", 0);
        TextSticker hi = hiSticker(edit);
        StickerView stickerView = edit.getViewBinding().stickerView;
        DialogFragment menu = tapMenuIcon(edit, stickerView);
        ((com.xw.repo.BubbleSeekBar) menu.requireView().findViewById(R.id.seek_bar)).setProgress(60); // opacity 153
        menu.requireView().findViewById(R.id.text_4).performClick(); // the style row
        ShadowLooper.idleMainLooper();
        DialogFragment style = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("TextStyleDialog");
        Fragment colour = tab(style, 1);
        colour.requireView().findViewById(R.id.iv2).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ((DialogFragment) colour.getChildFragmentManager().findFragmentByTag("mColorPickerDialog")).getDialog();
        ((EditText) picker.findViewById(R.id.id_7f090225)).setText("#235A20");
        picker.findViewById(R.id.id_7f0900c5).performClick();
        // The picked #235A20 keeps the sticker's 0x99 alpha instead of the picker's opaque FF.
        assertEquals(0x99235A20, hi.getTextPaint().getColor());
        colour.requireView().findViewById(R.id.iv1).performClick();
        // iv1 on the colour tab makes the text fully transparent, and iv1 on the background tab
        // does the same to its box.
        assertEquals(0, hi.getTextPaint().getAlpha());
        tab(style, 2).requireView().findViewById(R.id.iv1).performClick();
        assertEquals(0, hi.getBackgroundPaint().getAlpha());
        style.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** A photo from the album, cropped with Oval or with a freehand lasso, becomes a sticker that is clear outside its shape. */
    @Test
    public void anOvalOrLassoCroppedPhotoIsClearOutsideItsShape() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "blue.png");
        Bitmap blue = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF1E88E5);
        // A 200x200 opaque blue PNG is written to the cache as the album's only photo.
        try (FileOutputStream out = new FileOutputStream(photo)) { blue.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One tap on the shape button selects Oval and two select the freehand lasso. Each pass
        // builds a new picker and crop activity.
        for (int shapeTaps = 1; shapeTaps <= 2; shapeTaps++) {
            StickerActivity picker = Robolectric.buildActivity(StickerActivity.class).setup().get();
            picker.findViewById(R.id.addButton).performClick();
            ArrayList<Photo> picked = new ArrayList<>();
            picked.add(new Photo(Uri.fromFile(photo), photo.getPath(), "image/png"));
            // The album request gets back one Photo under RESULT_PHOTOS. The picker then starts
            // the crop activity for a result, and that Intent is taken next.
            shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, picked));
            Intent toCrop = shadowOf(picker).getNextStartedActivityForResult().intent;
            StickerCropActivity crop = Robolectric.buildActivity(StickerCropActivity.class, toCrop).setup().get();
            StickerCropView cropView = crop.viewBinding.cropView;
            // The shape is changed only after the crop view is shown.
            EditorRulesTest.await(() -> cropView.getVisibility() == View.VISIBLE);
            for (int t = 0; t < shapeTaps; t++) crop.viewBinding.shapeButton.performClick();
            assertEquals(crop.getString(shapeTaps == 1 ? R.string.crop_shape_oval : R.string.crop_shape_free),
                    crop.viewBinding.shapeButton.getText().toString());
            if (shapeTaps == 2) {
                // a triangle lasso over the middle of the photo
                float cx = cropView.getWidth() / 2f, cy = cropView.getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
                float[][] corners = {{cx - r, cy - r}, {cx + r, cy - r}, {cx, cy + r}, {cx - r, cy - r}};
                cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1], 0));
                for (int c = 1; c < corners.length; c++) {
                    // Each edge is split into 10 moves, timed at c × 10 + k ms, so the path is
                    // traced point by point rather than jumped.
                    for (int k = 1; k <= 10; k++) {
                        float x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * k / 10f;
                        float y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * k / 10f;
                        cropView.dispatchTouchEvent(MotionEvent.obtain(0, c * 10 + k, MotionEvent.ACTION_MOVE, x, y, 0));
                    }
                }
                cropView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, corners[3][0], corners[3][1], 0));
            }
            crop.viewBinding.saveButton.performClick();
            EditorRulesTest.await(crop::isFinishing);
            // The crop's result goes back to the picker, which must then set its own result
            // holding the StickerBean under "sticker_result".
            shadowOf(picker).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            StickerBean sticker = (StickerBean) shadowOf(picker).getResultIntent().getSerializableExtra("sticker_result");
            Bitmap cut = BitmapFactory.decodeFile(sticker.getSourcePath());
            // The centre keeps the opaque blue. The bottom-right corner lies outside both the oval
            // and the triangle, so its alpha must be 0.
            assertEquals(0xFF1E88E5, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
            assertEquals("clear outside the shape", 0, Color.alpha(cut.getPixel(cut.getWidth() - 1, cut.getHeight() - 1)));
        }
    }

    /** The text style dialog's stroke colour, align and style views say what they do, and a tap on the word works them; its six tab words show whole on one line, and a picked align or style looks on, its word readable. */
    @Test
    public void theTextStylesImageViewsSayWhatTheyDo() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j08words", 0);
        TextSticker hi = hiSticker(edit);
        tapMenuIcon(edit, edit.getViewBinding().stickerView).requireView().findViewById(R.id.text_4).performClick(); // the style row
        ShadowLooper.idleMainLooper();
        DialogFragment style = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("TextStyleDialog");
        com.google.android.material.tabs.TabLayout words = style.requireView().findViewById(R.id.tab_edit_text);
        // Every shown TextView in each tab must fit on one line: no ellipsis, and the line width
        // no greater than the view's width.
        for (int i = 0; i < words.getTabCount(); i++) {
            ViewGroup tabView = words.getTabAt(i).view;
            for (int c = 0; c < tabView.getChildCount(); c++) {
                if (!(tabView.getChildAt(c) instanceof TextView) || !tabView.getChildAt(c).isShown()) continue;
                TextView word = (TextView) tabView.getChildAt(c);
                assertTrue(word.getText() + " whole", word.getLineCount() == 1 && word.getLayout().getEllipsisCount(0) == 0 && word.getLayout().getLineWidth(0) <= word.getWidth());
            }
        }
        Fragment stroke = tab(style, 0);
        // wordOver returns the label over the image. Tapping the label must open the same picker
        // that tapping the image opens.
        TextView strokeWord = EditorRulesTest.wordOver(stroke.requireView().findViewById(R.id.imageView_0c2));
        assertEquals(edit.getString(R.string.label_stroke_color), strokeWord.getText().toString());
        EditorRulesTest.tapOn(strokeWord);
        assertTrue(stroke.getChildFragmentManager().findFragmentByTag("mColorPickerDialog") instanceof DialogFragment);
        ((DialogFragment) stroke.getChildFragmentManager().findFragmentByTag("mColorPickerDialog")).dismiss();
        ShadowLooper.idleMainLooper();

        View align = tab(style, 3).requireView();
        assertEquals(edit.getString(R.string.label_align_left), EditorRulesTest.wordOver(align.findViewById(R.id.firstImage)).getText().toString());
        assertEquals(edit.getString(R.string.label_align_center), EditorRulesTest.wordOver(align.findViewById(R.id.secondImage)).getText().toString());
        TextView right = EditorRulesTest.wordOver(align.findViewById(R.id.thirdImage));
        assertEquals(edit.getString(R.string.label_align_right), right.getText().toString());
        // off is the Right image's shade before it is picked. Afterwards Right must look
        // different, while Left still has the shade Right had when off.
        int off = shade(align.findViewById(R.id.thirdImage));
        EditorRulesTest.tapOn(right);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, hi.getTextLayout().getAlignment());
        assertTrue("Right looks on", off != shade(align.findViewById(R.id.thirdImage)) && shade(align.findViewById(R.id.firstImage)) == off);

        View styles = tab(style, 4).requireView();
        assertEquals(edit.getString(R.string.label_bold), EditorRulesTest.wordOver(styles.findViewById(R.id.firstImage_15b)).getText().toString());
        assertEquals(edit.getString(R.string.label_italic), EditorRulesTest.wordOver(styles.findViewById(R.id.secondImage_15c)).getText().toString());
        TextView underline = EditorRulesTest.wordOver(styles.findViewById(R.id.thirdImage_15d));
        assertEquals(edit.getString(R.string.label_underline), underline.getText().toString());
        EditorRulesTest.tapOn(underline);
        assertTrue(hi.getTextPaint().isUnderlineText());
        // Underline is tapped first, through its label. Bold's shade is then taken before and
        // after its click. The word's colour against the "on" shade must reach a contrast ratio of
        // at least 4.5:1.
        int bold = shade(styles.findViewById(R.id.firstImage_15b));
        styles.findViewById(R.id.firstImage_15b).performClick();
        int on = shade(styles.findViewById(R.id.firstImage_15b));
        assertTrue("Bold looks on, its word readable", on != bold && androidx.core.graphics.ColorUtils.calculateContrast(underline.getCurrentTextColor(), on) >= 4.5);
        style.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** A layer row's visibility toggle says Show/Hide and a tap on the word toggles the layer; the sticker picker's Close says Close. */
    @Test
    public void theLayerRowsToggleAndThePickersCloseSayWhatTheyDo() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j08toggle", 0);
        DialogFragment layerList = EditorRulesTest.layerList(edit);
        RecyclerView layers = layerList.requireView().findViewById(R.id.list);
        // The wait lasts until the first layer row exists and has a width, so wordOver has a
        // laid-out toggle to find.
        EditorRulesTest.await(() -> layers.getChildCount() > 0 && layers.getChildAt(0).getWidth() > 0);
        TextView toggle = EditorRulesTest.wordOver(layers.getChildAt(0).findViewById(R.id.ivVisibility));
        assertEquals(edit.getString(R.string.label_show_hide), toggle.getText().toString());
        boolean shown = ((app.edit.layers.LayerAdapter) layers.getAdapter()).getCurrentList().get(0).getVisible();
        EditorRulesTest.tapOn(toggle);
        // The row's visible flag must flip from whatever it was before the tap.
        EditorRulesTest.await(() -> ((app.edit.layers.LayerAdapter) layers.getAdapter()).getCurrentList().get(0).getVisible() != shown);
        layerList.dismiss();

        // The same sticker entry as in the first test. Here the picker's Close must be labelled,
        // shown with a non-zero size, and finish the picker when clicked.
        stickerMenu(edit, 0);
        Intent launch = shadowOf(edit).getNextStartedActivity();
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        TextView close = picker.findViewById(R.id.closeButton);
        assertEquals(edit.getString(R.string.close), close.getText().toString());
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertTrue(picker.isFinishing());
    }

    /** Fingers at the canvas points (x0, y0, x1, y1, ...), touched in the window where the sticker view shows them. */
    private static void fingers(StickerView view, int action, float... canvasPoints) {
        // Cloned so the caller's array is left as it is. After the canvas mapping, the view's
        // window origin is added, with i % 2 choosing x or y. Example: origin (0, 120) and a
        // mapped point (50, 60) give (50, 180).
        float[] at = canvasPoints.clone();
        CanvasMatrix.INSTANCE.currentMatrix().mapPoints(at);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        for (int i = 0; i < at.length; i++) at[i] += origin[i % 2];
        // The touch is sent through the root view, so it reaches the sticker view the way a real
        // touch in the window would.
        cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivityTest.touch(view.getRootView(), 0, 10, action, at);
    }

    /** In a phone's window, two fingers on a text sticker spread 1.5 times about its centre scale it 1.5 times about that centre. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void aPinchScalesAStickerAboutTheFingersCentre() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j08pinch", 0);
        StickerView stickerView = edit.getViewBinding().stickerView;
        View window = stickerView.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the canvas shows
        hiSticker(edit);
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // and the sticker over it, before a finger lands
        android.graphics.RectF before = stickerView.getStickers().get(0).getMappedBounds();
        // d is one sixteenth of the sticker's width. The fingers start 2d apart and end 3d apart
        // about the centre, and 3d / 2d = 1.5.
        float x = before.centerX(), y = before.centerY(), d = before.width() / 16;
        fingers(stickerView, MotionEvent.ACTION_DOWN, x - d, y);
        // Pointer index 1 is shifted into the action so the second finger goes down and later
        // lifts, while the first stays down until the final ACTION_UP.
        fingers(stickerView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - d, y, x + d, y);
        fingers(stickerView, MotionEvent.ACTION_MOVE, x - 1.5f * d, y, x + 1.5f * d, y);
        fingers(stickerView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 1.5f * d, y, x + 1.5f * d, y);
        fingers(stickerView, MotionEvent.ACTION_UP, x - 1.5f * d, y);
        ShadowLooper.idleMainLooper();
        android.graphics.RectF after = stickerView.getStickers().get(0).getMappedBounds();
        // The ratio may be off by 0.02, and the centre may move by at most half a pixel on either
        // axis.
        assertEquals("1.5 times its size: " + before + " -> " + after, 1.5f, after.width() / before.width(), 0.02f);
        assertEquals("about the fingers' centre: " + before + " -> " + after, x, after.centerX(), 0.5f);
        assertEquals("about the fingers' centre: " + before + " -> " + after, y, after.centerY(), 0.5f);
    }
}
