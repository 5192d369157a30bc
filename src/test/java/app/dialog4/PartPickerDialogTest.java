package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.model.component.ComponentBean;
import app.model.component.ComponentCache;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import kotlin.Pair;

/** From the editor's layer list, a component's part is replaced by a picked image, placed on the project's canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartPickerDialogTest {

    /** The test's editors are destroyed with the test that opened them, before Robolectric resets its looper and windows. */
    @org.junit.After
    public void leaveEditors() {
        cn.bririlia.animmaker.page.edit.EditorRulesTest.closeEditors();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 900, 1500);
        return list;
    }

    private static File png(String name, Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap filled(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Taps "replace" on the first part and answers the image picker with uri. */
    private static void replaceFirstPart(EditActivity edit, DialogFragment parts, Uri uri) {
        RecyclerView rows = laidOut(parts.requireView().findViewById(R.id.rv_part));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_replace).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
    }

    /** The layer list's component button opens the component picker. */
    private static ComponentPickerDialog componentPicker(DialogFragment layers) {
        layers.requireView().findViewById(R.id.to_sheet).performClick();
        ShadowLooper.idleMainLooper();
        return (ComponentPickerDialog) layers.getChildFragmentManager().findFragmentByTag("component_picker");
    }

    private static View componentRow(ComponentPickerDialog picker, ComponentBean component) {
        RecyclerView list = laidOut(picker.requireView().findViewById(R.id.recycler_part_list));
        List<ComponentBean> shown = ((ComponentPickerDialog.ComponentAdapter) list.getAdapter()).getComponents();
        int position = -1;
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).getComponentId().equals(component.getComponentId())) position = i;
        list.scrollToPosition(position);
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the editor's layer list, the component picker: a long press on the component opens its menu, whose third entry, tapped where it shows, lists its parts. */
    private static DialogFragment componentParts(EditActivity edit, ComponentBean component) throws InterruptedException {
        ComponentPickerDialog picker = componentPicker(EditorRulesTest.layerList(edit));
        componentRow(picker, component).performLongClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) picker.getChildFragmentManager().findFragmentByTag("component_menu");
        ViewGroup entries = menu.requireView().findViewById(com.google.android.material.R.id.container);
        for (int i = 0; i < entries.getChildCount(); i += 2) EditorRulesTest.wordsWhole((TextView) entries.getChildAt(i)); // Each entry a row of its own
        EditorRulesTest.tapOn(entries.getChildAt(4));
        ShadowLooper.idleMainLooper();
        return (DialogFragment) picker.getChildFragmentManager().findFragmentByTag("component_parts");
    }

    /** A component tapped in the picker becomes a layer of the current frame. */
    @Test
    public void aTappedComponentBecomesALayerOfTheCurrentFrame() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j09pick", 0);
        ComponentBean component = ComponentCache.INSTANCE.createComponent("j09pick元件", 100, 100,
                List.of(new Pair<>("部件1", filled(Color.BLUE, 100, 100))));
        DialogFragment layers = EditorRulesTest.layerList(edit);
        ComponentPickerDialog picker = componentPicker(layers);
        componentRow(picker, component).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isRemoving() || !picker.isAdded());
        layers.dismiss(); // the layer list hands its layers to the frame
        ShadowLooper.idleMainLooper();
        List<LayerInfo> frameLayers = edit.getCurrentFrame().getLayerConfig().getLayers();
        LayerInfo added = frameLayers.get(frameLayers.size() - 1);
        assertEquals(component.getComponentId(), added.getComponentId());
        assertEquals("j09pick元件", added.getLayerName());
        assertTrue(added.isComponentLayer());
    }

    @Test
    public void aPickedImageReplacesThePartCentredOnTheCanvasAndAnUnreadableOneChangesNothing() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j09", 0);
        ComponentBean component = ComponentCache.INSTANCE.createComponent("j09元件", 100, 100,
                List.of(new Pair<>("部件1", filled(Color.BLUE, 100, 100))));
        String partId = component.getParts().get(0).getPartId();

        DialogFragment parts = componentParts(edit, component);
        View row = laidOut(parts.requireView().findViewById(R.id.rv_part)).findViewHolderForAdapterPosition(0).itemView; // The row's and the picker's words
        assertEquals(edit.getString(R.string.label_redraw_part) + edit.getString(R.string.label_replace_part) + edit.getString(R.string.delete) + edit.getString(R.string.close),
                "" + ((android.widget.TextView) row.findViewById(R.id.btn_redraw)).getText() + ((android.widget.TextView) row.findViewById(R.id.btn_replace)).getText()
                        + ((android.widget.TextView) row.findViewById(R.id.btn_del_part)).getText() + ((android.widget.TextView) parts.requireView().findViewById(R.id.iv_close)).getText());

        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes());
        }
        replaceFirstPart(edit, parts, Uri.fromFile(notAnImage));
        assertEquals(edit.getString(R.string.pick_image_failed2), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.BLUE, ComponentCache.INSTANCE.loadPartBitmap(component.getComponentId(), partId).getPixel(50, 5));

        replaceFirstPart(edit, parts, Uri.fromFile(png("red.png", filled(Color.RED, 40, 20))));
        Bitmap part = BitmapFactory.decodeFile(ComponentCache.INSTANCE.partFile(component.getComponentId(), partId).getPath());
        assertEquals(100, part.getWidth());
        assertEquals(100, part.getHeight());
        assertEquals("scaled to fit, centred", Color.RED, part.getPixel(50, 50));
        assertEquals("bands above and below stay clear", 0, part.getPixel(50, 5));
        Bitmap composed = ComponentCache.INSTANCE.composeComponent(component.getComponentId(), java.util.Map.of(), 100, 100, null);
        assertEquals(Color.RED, composed.getPixel(50, 50));
    }

    /** The part editor that a part's Redraw opens, at 320x470 dp and on a phone: each of the nine colour swatches, scrolled to, lies in the window; the last, brown, tapped there, inks the part brown. */
    @Test
    public void everyColourSwatchOfThePartEditorIsReached() throws Exception {
        EditActivity edit = EditorRulesTest.openEditor("j09room", 0);
        ComponentBean component = ComponentCache.INSTANCE.createComponent("j09room元件", 100, 100,
                List.of(new Pair<>("部件1", filled(Color.BLUE, 100, 100))));
        laidOut(componentParts(edit, component).requireView().findViewById(R.id.rv_part)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.btn_redraw).performClick();
        Intent redraw = shadowOf(edit).getNextStartedActivity();
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            PartEditorActivity part = org.robolectric.Robolectric.buildActivity(PartEditorActivity.class, redraw).setup().get();
            for (View swatch : part.colorViews) cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(swatch);
            EditorRulesTest.tapOn(part.colorViews.get(8));
            EditorRulesTest.tapOn(part.viewBinding.partEditorView);
            assertEquals(size, PartEditorActivity.COLORS[8], part.viewBinding.partEditorView.getEditBitmap().getPixel(50, 50));
        }
    }

    /**
     * A component's parts list shows its title, "Part" and the component's name, first, on a background of its own;
     * At 320x470 dp and on a phone a part's row shows whole in the list, its Delete, tapped where it shows, deletes the part, and Close closes the list.
     */
    @Test
    public void thePartsListShowsItsTitleFirstOnItsOwnBackground() throws Exception {
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            EditActivity edit = EditorRulesTest.openEditor("j09bg" + size, 0);
            ComponentBean component = ComponentCache.INSTANCE.createComponent("j09bg元件", 100, 100,
                    List.of(new Pair<>("部件1", filled(Color.BLUE, 100, 100)), new Pair<>("部件2", filled(Color.RED, 100, 100))));
            DialogFragment dialog = componentParts(edit, component);
            View parts = dialog.requireView();
            TextView title = parts.findViewById(R.id.tv_title);
            assertEquals(edit.getString(R.string.part) + "·j09bg元件", title.getText().toString());
            assertTrue("the title comes first", EditorRulesTest.inWindow(title).bottom <= EditorRulesTest.inWindow(parts.findViewById(R.id.rv_part)).top);
            EditorRulesTest.onItsOwnBackground(parts);
            RecyclerView list = parts.findViewById(R.id.rv_part);
            View row = list.getChildAt(0);
            assertTrue(size, EditorRulesTest.inWindow(list).contains(EditorRulesTest.inWindow(row)));
            EditorRulesTest.tapOn(row.findViewById(R.id.btn_del_part));
            assertEquals(1, ComponentCache.INSTANCE.loadComponent(component.getComponentId()).getParts().size());
            EditorRulesTest.tapOn(parts.findViewById(R.id.iv_close));
            assertTrue(dialog.isRemoving() || !dialog.isAdded());
        }
    }

    /**
     * At 320x470 dp and on a phone, the layer list, its component picker and the picker's delete confirm each draw their own
     * background; the empty picker says so, and a component's row shows its picture beside its name, its part count and, while editing, Delete, all within the list; Delete, confirmed, empties it.
     */
    @Test
    public void theComponentPickerSaysWhenItIsEmptyAndFitsEachRowOnItsOwnBackground() throws Exception {
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            kotlin.io.FilesKt.deleteRecursively(ComponentCache.INSTANCE.componentsRoot()); // the cache keeps the first test's folder for the whole run
            DialogFragment layers = EditorRulesTest.layerList(EditorRulesTest.openEditor("j09rows" + size, 0));
            EditorRulesTest.onItsOwnBackground(layers.requireView());
            ComponentPickerDialog picker = componentPicker(layers);
            View view = picker.requireView();
            TextView empty = view.findViewById(R.id.layout_empty);
            assertEquals(view.getContext().getString(R.string.component_list_empty), empty.getText().toString());
            EditorRulesTest.wordsWhole(empty);
            EditorRulesTest.onItsOwnBackground(view);

            ComponentCache.INSTANCE.createComponent("j09rows元件", 100, 100, List.of(new Pair<>("部件1", filled(Color.BLUE, 100, 100))));
            EditorRulesTest.tapOn(view.findViewById(R.id.tv_edit));
            RecyclerView list = view.findViewById(R.id.recycler_part_list);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            android.graphics.Rect shown = EditorRulesTest.inWindow(list);
            for (int id : new int[] {R.id.tv_name, R.id.tv_parts, R.id.tv_delete}) {
                EditorRulesTest.wordsWhole(row.findViewById(id));
                assertTrue(size + " " + view.getResources().getResourceEntryName(id), shown.contains(EditorRulesTest.inWindow(row.findViewById(id))));
            }
            assertTrue("the picture beside the name", EditorRulesTest.inWindow(row.findViewById(R.id.img_component)).right <= EditorRulesTest.inWindow(row.findViewById(R.id.tv_name)).left);
            EditorRulesTest.tapOn(row.findViewById(R.id.tv_delete));
            View confirm = ((DialogFragment) picker.getChildFragmentManager().findFragmentByTag("component_delete")).requireView();
            EditorRulesTest.onItsOwnBackground(confirm);
            EditorRulesTest.tapOn(confirm.findViewById(R.id.left));
            assertTrue("deleted, the picker is empty again", empty.isShown());
        }
    }
}
