/*
 * Round-trips an AudioCls that carries a list of CallerTuneCls through Java serialization in
 * memory. It checks that a field of the track and a field of a nested caller tune survive.
 * writeObject throws NotSerializableException if anything reachable from the track cannot be
 * serialized.
 */
package com.brabelor.musiclib.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AudioClsTest {

    @Test
    public void aTrackWithItsCallerTunesIsJavaSerialized() throws Exception {
        CallerTuneCls tune = new CallerTuneCls();
        tune.setStrNP_Name("Airtel");
        tune.setStrSmsNo("543211");
        ArrayList<CallerTuneCls> tunes = new ArrayList<CallerTuneCls>();
        tunes.add(tune);
        AudioCls track = new AudioCls();
        track.setStrTitle("Sukhkarta Dukhharta");
        track.setAlCallerTuneCls(tunes);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(track);
        // Reads the bytes back into a new object, so the asserts see only what serialization kept.
        AudioCls read = (AudioCls) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("Sukhkarta Dukhharta", read.getStrTitle());
        assertEquals("543211", read.getAlCallerTuneCls().get(0).getStrSmsNo());
    }
}
