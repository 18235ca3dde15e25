package com.app.ethereal;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import Variable.Global_Class;
import Variable.Saved_Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 start, J2 log in, J3 push registration. */
public class LoginTest extends AppTest {

    /** The activity the manifest names as the launcher. */
    static Login startLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<?> type = Class.forName(found.get(0).activityInfo.name);
        return (Login) start(type.asSubclass(Login.class), launcher);
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Login login = startLauncher();
        assertTrue(login.findViewById(R.id.edt_name).isShown());
        assertTrue(login.findViewById(R.id.edt_password).isShown());

        click(login.findViewById(R.id.btn_login));
        assertTrue(dialogText(waitForDialog()).contains(login.getString(R.string.null_txtusername_msg)));
    }
}
