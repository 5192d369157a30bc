package cn.bririlia.animmaker.page.create_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.project.ProjectManager;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

/** J15: the editor's "more" menu entry Share opens CreateVideoActivity with the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoLaunchTest {

    @Test
    public void shareInTheEditorMenuOpensCreateVideoWithTheProject() throws Exception {
        ProjectBean bean = new ProjectBean();
        bean.setProId("cv1");
        bean.setWidth(200);
        bean.setHeight(200);
        ProjectManager.INSTANCE.createProjectDir("cv1");
        ProjectManager.INSTANCE.saveProjectConfig(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && edit.getCurrentFrame() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        Thread.sleep(1100); // the app's fast-click guard (static) ignores a tap soon after another test's
        edit.getViewBinding().brushPanel.btnMore.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == R.id.menu_share) list.performItemClick(null, i, 0);
        }

        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), started.getComponent().getClassName());
        ProjectBean sent = started.getParcelableExtra("params_project");
        assertEquals("cv1", sent.getProId());
        assertTrue(sent.getFrames().size() >= 1);
    }
}
