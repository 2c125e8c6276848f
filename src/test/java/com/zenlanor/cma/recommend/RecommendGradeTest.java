/*
 * Checks the grade screen of the business folder once the sample apps are installed and the
 * launcher's home screen is running. The grid fills asynchronously, so `settle` runs up to five
 * times until the adapter has items. The grid must end with four apps, the first titled "Task
 * Board".
 */
package com.zenlanor.cma.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The grade screen of a folder category, with the launcher running, fills its grid from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendGradeTest {

    @Test
    public void gradeScreenShowsTheCategorysApps() throws Exception {
        StartApp.installSampleApps();
        StartApp.start(StartApp.homeActivity());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GradeActivity.class)
                .putExtra("folder_type", "folder_business").putExtra("app_category", "Business");
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
        GridView grid = (GridView) grade.findViewById(R.id.grade_grid);
        // Stops as soon as the adapter has one item, so a slow or missing answer fails the count
        // check instead of looping on.
        for (int i = 0; i < 5 && grid.getAdapter().getCount() == 0; i++) {
            StartApp.settle();
        }
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Task Board", ((RecommendItem) grid.getAdapter().getItem(0)).getTitle());
    }
}
