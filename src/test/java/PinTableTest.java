import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class PinTableTest {

    @org.junit.Test
    public void buildsTheTableProgramWithNoBoardPlugged() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setProperty("atusbhid.device", "none");
        System.setOut(new PrintStream(out, true));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(stdout);
            System.clearProperty("atusbhid.device");
        }
        assertTrue(out.toString().contains("Usb Device Not Found"));
    }
}
