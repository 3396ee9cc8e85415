package com.health.patient.tabsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.main.MainActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: find a doctor by department, from the main screen's find-doctor tab and from booking. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    private static void clickItem(ListView list, int position) {
        View item = list.getAdapter().getView(position, null, list);
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
    }

    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void findDoctorTabListsDepartmentsAndOpensTheDoctorsOfOne() {
        Stubs.pointAppAtStubs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        ((ViewGroup) tabBar.getChildAt(MainActivity.TAB_FIND_DOCTOR)).getChildAt(0).performClick();
        // The tab page is the find-doctor screen's own window, a separate view namespace.
        final View page = ((ViewGroup) main.findViewById(R.id.main_tab_content)).getChildAt(0);
        final ListView sub = (ListView) page.findViewById(R.id.department_sub_list);
        ListView categories = (ListView) page.findViewById(R.id.department_main_list);
        Stubs.waitFor(() -> categories.getAdapter().getCount() > 0);
        System.out.println("cat " + categories.getAdapter().getCount() + " sub " + sub.getAdapter().getCount());
        for (int i = 0; i < sub.getAdapter().getCount(); i++) System.out.println("sub item " + sub.getAdapter().getItem(i));
        clickItem(categories, 1);
        System.out.println("sub count " + sub.getAdapter().getCount());
        clickItem(sub, 0);
        Intent next = nextStarted();
        System.out.println("next " + next + " " + next.getExtras());
        assertEquals(DoctorListTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
