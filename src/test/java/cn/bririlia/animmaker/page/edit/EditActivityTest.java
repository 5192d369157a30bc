package cn.bririlia.animmaker.page.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.SettingsStore;
import app.engine.BrushEngine;
import app.project.ProjectManager;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

/** J05: the editor on a new project: its first frame, the brush engine, a second frame, and what is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** Frame loading, the brush worker and the saves run off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewProjectGetsAFrameAndAnAddedFrameIsSaved() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("ed1");
        bean.setWidth(200);
        bean.setHeight(200);
        ProjectManager.INSTANCE.createProjectDir("ed1");
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity edit = controller.get();
        await(() -> edit.getCurrentFrame() != null && edit.getCurrentFrame().getSelectedSheet() != null);
        assertEquals("a new project starts with one frame", 1, edit.getProject().getFrames().size());
        String first = edit.getProject().getSelectedFrameId();

        assertTrue("the engine's worker is started for the canvas", BrushEngine.workerHandler != null);
        await(() -> BrushEngine.enabled);
        assertEquals(200, BrushEngine.docWidth);
        Thread.sleep(600); // switchFrame ignores a switch within 500 ms of the last one
        edit.getViewBinding().addFrameButton.performClick();
        await(() -> edit.getProject().getFrames().size() == 2 && !first.equals(edit.getProject().getSelectedFrameId()));
        File firstDir = new File(ProjectManager.INSTANCE.getFramePath("ed1", first));
        await(() -> new File(firstDir, "layers.json").exists());
        await(() -> ProjectManager.INSTANCE.loadProject("ed1").getFrames().size() == 2);

        SettingsStore.Companion.getInstance().mmkv.remove("draw_info_ed1");
        controller.pause();
        await(() -> !SettingsStore.Companion.getInstance().getDrawInfo("ed1").isEmpty());
    }
}
