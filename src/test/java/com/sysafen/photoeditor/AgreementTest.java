/*
 * Checks the agreement gate and the terms screen through the real activities. The first test
 * follows acceptance from Agreement through the splash to the home menu, then starts Agreement
 * again and expects it to skip straight to the splash. The second opens the terms from both
 * Agreement and home and checks that Back restores what was under them.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;

import com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi.MainFragment;
import com.sysafen.photoeditor.ToharBahaniyaKiMuniyaMasalDayi.PrivacyPolicyFragment;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;
import com.sysafen.photoeditor.aainnaa.ToharMaaKaLand;

import org.junit.Test;

public class AgreementTest extends AppCase {
    /**
     * Returns the fragment currently attached to the container, or null when the container is
     * empty.
     */
    static Fragment shownIn(Activity activity, int container) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void acceptingOnceLeadsToTheHomeMenuAndIsNotAskedAgain() throws Exception {
        Agreement agreement = start(Agreement.class);
        Button button = (Button) agreement.findViewById(R.id.btncondition);
        CheckBox box = (CheckBox) agreement.findViewById(R.id.cbcondition);
        box.setChecked(true);
        // The button follows the checkbox both ways, so unchecking it disables the button again.
        assertTrue(button.isEnabled());
        box.setChecked(false);
        assertFalse(button.isEnabled());
        box.setChecked(true);
        click(button);

        assertTrue(agreement.isFinishing());
        Activity splash = startNext(agreement);
        assertTrue(splash instanceof ToharMaaKaLand);
        assertTrue(splash.isFinishing());
        Activity home = startNext(splash);
        assertTrue(home instanceof ToharBhensiayaKiGand);
        assertTrue(shownIn(home, R.id.MainContainer) instanceof MainFragment);

        Agreement second = start(Agreement.class);
        // Acceptance outlives the first activity: the new one finishes at once and starts the
        // splash.
        assertTrue(second.isFinishing());
        assertEquals(ToharMaaKaLand.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsShowOverTheAgreementAndTheHomeMenuAndBackReturns() {
        Agreement agreement = start(Agreement.class);
        click(agreement.findViewById(R.id.tvcondition));
        assertTrue(shownIn(agreement, R.id.MainContainer) instanceof PrivacyPolicyFragment);
        agreement.onBackPressed();
        // Lets the back-stack pop and its animations run before the container is inspected.
        idle();
        // The terms went over the agreement's own layout, so after Back the container is empty and
        // the checkbox shows again.
        assertNull(shownIn(agreement, R.id.MainContainer));
        assertTrue(agreement.findViewById(R.id.cbcondition).isShown());

        ToharBhensiayaKiGand home = start(ToharBhensiayaKiGand.class);
        click(home.findViewById(R.id.txtPrivacy));
        assertTrue(shownIn(home, R.id.MainContainer) instanceof PrivacyPolicyFragment);
        home.onBackPressed();
        idle();
        // On home the terms took MainFragment's place, and Back brings MainFragment back.
        assertTrue(shownIn(home, R.id.MainContainer) instanceof MainFragment);
    }
}
