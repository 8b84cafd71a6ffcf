/*
 * Orders size strings by their pixel area.
 */
package fr.pcsoft.wdjava.media;

import java.util.Comparator;

/**
 * Trie des tailles d'image ("largeur x hauteur") par surface croissante.
 */
final class CameraSizeComparator implements Comparator<String> {
    CameraSizeComparator(CameraController controller) {
    }

    @Override
    public int compare(String a, String b) {
        return Long.compare(area(a), area(b));
    }

    private static long area(String size) {
        // Splitting on runs of non-digits turns 640x480 into 640 and 480, which gives an area of
        // 307200.
        String[] sides = size.trim().split("\\D+");
        try {
            // A string with fewer than two numbers, or a piece that fails to parse, gets area 0
            // and so sorts first.
            return sides.length < 2 ? 0 : Long.parseLong(sides[0]) * Long.parseLong(sides[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
