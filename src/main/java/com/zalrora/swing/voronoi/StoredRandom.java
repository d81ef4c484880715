package com.zalrora.swing.voronoi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

/**
 * this class returns only the same random values.
 * this makes it possible to reproduce the same output in vornoi algortihm.
 * on the first call with a seed and amount not yet written, the randoms are created and written into a file,
 * named Randoms_seed_%seed%_%amount%_values.doubleArray
 * on the following calls, the doublearray is loaded and used as next randoms.
 */
public class StoredRandom implements VoronoiRandom{
    private double[] randoms;
    int pointer = 0;
    public StoredRandom(int seed, int nValues) {
        // The file is relative to the working directory, and its name holds both seed and count,
        // so each pair gets its own file.
        String path = "Randoms_seed_" + seed + '_' + nValues + "_values.doubleArray";
        File file = new File(path);
        if (!file.exists()) {
            try {
                // A seeded Random gives the same sequence for the same seed, so a file written
                // here matches one written on another run.
                Random random = new Random(seed);
                randoms = new double[nValues];
                for (int n = 0; n < nValues; n++) {
                    randoms[n] = random.nextDouble();
                }
                FileOutputStream fos = new FileOutputStream(file);    
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(randoms);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file would be read on the next run, so it is not left behind.
                file.delete();
            }
        } else {
            try {
                FileInputStream fis = new FileInputStream(file);
                ObjectInputStream in = new ObjectInputStream(fis);
                // When the file exists, its contents are used as they are, whatever seed produced
                // them.
                randoms = (double[]) in.readObject();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A truncated or corrupt file is dropped and written again from the seed.
                if (file.delete()) {
                    randoms = new StoredRandom(seed, nValues).randoms;
                }
            }
        }
    }
    
    @Override
    public double nextDouble() {
        double random = randoms[pointer];
        pointer++;
        // After nValues calls the sequence starts again from the first value.
        pointer %= randoms.length;
        return random;
    }

    @Override
    public void reset() {
        // Only the position is reset; the stored values stay the same.
        pointer = 0;
    }
}
