package com.galvatia.hundredtopbhaktisongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: the app under Robolectric through its launcher intent, used from standard input
 * (tap TEXT-OR-ID [N], type ID TEXT, push MESSAGE, back, wait SECONDS), the screen printed after each command.
 * Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsole {

    @Test
    public void run() throws Exception {
        contentserver.ContentServer server = contentserver.ContentServer.start(contentserver.ContentServer.PORT);
        try {
            AppHost host = new AppHost();
            host.launch(3);
            System.out.print(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                String[] cmd = line.trim().split("\\s+", 2);
                String arg = cmd.length > 1 ? cmd[1] : "";
                boolean done = true;
                switch (cmd[0]) {
                    // "tap Play 2" taps the third "Play", counting from 0. A trailing space and
                    // number is always taken as that index.
                    case "tap": done = arg.matches(".* \\d+") ? host.tap(arg.replaceAll(" \\d+$", ""), Integer.parseInt(arg.replaceAll(".* ", ""))) : host.tap(arg, 0); break;
                    case "type": String[] a = arg.split("\\s+", 2); done = host.type(a[0], a.length > 1 ? a[1] : ""); break;
                    case "push": host.push(arg); break;
                    case "back": host.back(); break;
                    // With no argument it waits one second. A non-numeric argument throws and ends
                    // the session.
                    case "wait": host.waitSeconds(arg.isEmpty() ? 1 : Double.parseDouble(arg)); break;
                    case "": continue;
                    default: System.out.println("? commands: tap <text or id> [n-th, from 0], type <id> <text>, push <message>, back, wait <seconds>"); continue;
                }
                // Only tap and type can miss; the other commands leave done true.
                if (!done) System.out.println("? nothing visible is called " + arg);
                System.out.print(host.screen());
            }
        } finally {
            // This also clears the proxy properties that start() set.
            server.stop();
        }
    }
}
