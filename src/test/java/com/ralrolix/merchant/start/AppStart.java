package com.ralrolix.merchant.start;

import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the app under Robolectric with the stand-in server, driven by a file of steps (system
 * property "steps"), one a line: click TEXT|ID, type ID TEXT, enter ID, back, grant PERMISSION,
 * scan TEXT, scroll ID, pull ID, wait MS, shot NAME; blank lines and lines starting with # are skipped. {captcha} and
 * {sms} in a step stand for the last captcha text and SMS code in the server's log. Prints the
 * screen after the launch and after each step. Not named *Test, so `mvn test` leaves it out:
 *   mvn -B -q test -Dtest=AppStart -Dsteps=FILE -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostCamera.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            fail("AppStart needs -Dsteps=FILE: a file of steps, one a line (click, type, enter, back, grant, scan, scroll, pull, wait, shot)");
        }
        AppHost.launch();
        System.out.print(AppHost.screen());
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                AppHost.step(line);
            } finally {
                System.out.print(AppHost.screen());
            }
        }
    }
}
