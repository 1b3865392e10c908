/*
 * Builds a small palette from a bitmap. extractPalette samples pixels into RGB triples, and
 * buildPalette buckets them into a histogram and one bounding ColorBox. subdivide repeatedly takes
 * the box at the end of a sorted list and cuts it with splitBox near the population median of its
 * widest channel. Each final box's average colour becomes a palette entry. subdivide returns the
 * box list, split count and iteration count in an Object array, so the second pass can continue
 * from the first pass's counts.
 */
package com.camera.palette;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Median-cut colour quantisation over a 5-bit-per-channel histogram.
public final class ColorExtractor {
    private static Palette buildPalette(List colors) {
        // Empty input returns null, which extractPalette turns into an empty list.
        if (colors.size() == 0) {
            return null;
        }
        // One slot per combination of three 5-bit values: 32 * 32 * 32 = 32768.
        int[] histo = new int[32768];
        Iterator it = colors.iterator();
        while (it.hasNext()) {
            int[] color = (int[]) it.next();
            // Dropping the low 3 bits maps each 0..255 channel to a 0..31 bucket, so (200, 16, 7)
            // lands in buckets (25, 2, 0).
            histo[colorIndex(color[0] >> 3, color[1] >> 3, color[2] >> 3)] = histo[colorIndex(color[0] >> 3, color[1] >> 3, color[2] >> 3)] + 1;
        }
        // Minima start above any bucket value, so the first colour sets every bound.
        int rmin = 1000000;
        int rmax = 0;
        int gmin = 1000000;
        int gmax = 0;
        int bmin = 1000000;
        int bmax = 0;
        Iterator it2 = colors.iterator();
        while (it2.hasNext()) {
            int[] color2 = (int[]) it2.next();
            int r = color2[0] >> 3;
            int g = color2[1] >> 3;
            int b = color2[2] >> 3;
            if (r < rmin) {
                rmin = r;
            }
            if (r > rmax) {
                rmax = r;
            }
            if (g < gmin) {
                gmin = g;
            }
            if (g > gmax) {
                gmax = g;
            }
            if (b < bmin) {
                bmin = b;
            }
            if (b > bmax) {
                bmax = b;
            }
        }
        // The starting box is the tight bounding box of all sampled buckets.
        ColorBox vbox = new ColorBox(rmin, rmax, gmin, gmax, bmin, bmax, histo);
        List vboxes = new ArrayList();
        vboxes.add(vbox);
        // Split counts are whole numbers, so this pass runs until splits reaches 2, the first
        // count at or above 1.5, unless subdivide returns earlier.
        Object[] firstSubdivide = subdivide(vboxes, 1.5d, histo, 0, 0);
        List vboxes2 = (List) firstSubdivide[0];
        int splits = ((Integer) firstSubdivide[1]).intValue();
        int iterations = ((Integer) firstSubdivide[2]).intValue();
        Collections.sort(vboxes2);
        // The target is 2 minus the box count. Once the first pass has left three or more boxes
        // the target is negative, so this pass returns right after it handles one non-empty box.
        Object[] secondSubdivide = subdivide(vboxes2, 2 - vboxes2.size(), histo, splits, iterations);
        List vboxes3 = (List) secondSubdivide[0];
        // The largest box by population times volume goes last, so it comes first in the palette.
        Collections.sort(vboxes3);
        Palette palette = new Palette();
        Iterator it3 = vboxes3.iterator();
        while (it3.hasNext()) {
            palette.addColor((ColorBox) it3.next());
        }
        return palette;
    }

    // Samples every tenth pixel, skipping near-white ones.
    public static List extractPalette(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        List colorAry = new ArrayList();
        List colorList = new ArrayList();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Every pixel is first read into one row-major list, and the sampling below steps
                // through that list by index.
                colorList.add(Integer.valueOf(bitmap.getPixel(x, y)));
            }
        }
        // Stepping by 10 over the flat list lets samples run across row ends; a 50x50 bitmap gives
        // 250 samples before filtering.
        for (int i = 0; i < colorList.size(); i += 10) {
            int[] rgb = new int[3];
            int color = ((Integer) colorList.get(i)).intValue();
            rgb[0] = (color >> 16) & 255;
            rgb[1] = (color >> 8) & 255;
            rgb[2] = color & 255;
            // A pixel is dropped only when all three channels exceed 250, so (251, 251, 250) is
            // kept. Alpha is masked off and plays no part.
            if (rgb[0] <= 250 || rgb[1] <= 250 || rgb[2] <= 250) {
                colorAry.add(rgb);
            }
        }
        // With no sampled pixel kept, buildPalette returns null and the list is empty.
        Palette palette = buildPalette(colorAry);
        return palette == null ? new ArrayList() : palette.getBoxes();
    }

    // Packs three 5-bit channel values into one histogram index.
    static int colorIndex(int r, int g, int b) {
        // Red takes bits 10-14, green 5-9 and blue 0-4, so (1, 2, 3) gives 1024 + 64 + 3 = 1091.
        return (r << 10) + (g << 5) + b;
    }

    /**
     * Changes vboxes in place. Each round removes the last box, which after sorting is the largest
     * by population times volume, replaces it with its two halves or a copy, and re-sorts. It
     * returns once splits reaches target or the iteration count passes 1000.
     */
    private static Object[] subdivide(List vboxes, double target, int[] histo, int splits, int iterations) {
        ColorBox[] vboxes_to_add;
        ColorBox vbox = null;
        while (iterations < 1000) {
            if (vboxes.size() > 0) {
                // The last element is taken because an ascending sort leaves the largest box
                // there.
                vbox = (ColorBox) vboxes.get(vboxes.size() - 1);
                vboxes.remove(vboxes.size() - 1);
            }
            // An empty box goes back unsplit; only the iteration count advances, and the target is
            // not checked on this path.
            if (vbox.getPopulation() == 0) {
                vboxes.add(vbox);
                iterations++;
            } else {
                if (vbox.getPopulation() == 0) {
                    vboxes_to_add = null;
                } else if (vbox.getPopulation() == 1 || (vbox.rMin == vbox.rMax && vbox.gMin == vbox.gMax && vbox.bMin == vbox.bMax)) {
                    // A box with a population of 1, or of one bucket, is copied whole. This adds
                    // one box without raising the split count.
                    vboxes_to_add = new ColorBox[]{vbox.copy()};
                } else {
                    // Widths count buckets inclusively, so bounds 4..4 have width 1.
                    int rWidth = (vbox.rMax - vbox.rMin) + 1;
                    int gWidth = (vbox.gMax - vbox.gMin) + 1;
                    int bWidth = (vbox.bMax - vbox.bMin) + 1;
                    int max_w = Math.max(Math.max(rWidth, gWidth), bWidth);
                    int partial_sum = 0;
                    List<Integer> partial_sums = new ArrayList<>();
                    List<Integer> total_sums = new ArrayList<>();
                    // Ties go to red, then green, so a box 5 wide in both red and green is cut
                    // along red.
                    if (max_w == rWidth) {
                        for (int i = vbox.rMin; i <= vbox.rMax; i++) {
                            int sum = 0;
                            for (int j = vbox.gMin; j <= vbox.gMax; j++) {
                                for (int k = vbox.bMin; k <= vbox.bMax; k++) {
                                    sum += histo[colorIndex(i, j, k)];
                                }
                            }
                            partial_sum += sum;
                            // partial_sums is indexed by absolute bucket number, so slots below
                            // the lower bound are padded with zeros first; with rMin 3, zeros fill
                            // indexes 0..2 before the running total goes in at 3.
                            int loops = i - partial_sums.size();
                            for (int l = partial_sums.size(); l < loops; l++) {
                                partial_sums.add(0);
                            }
                            // After the loop partial_sum is the box's population, and
                            // partial_sums[i] is the count in slices rMin..i; slices of 3, 1 and 6
                            // from rMin 3 give 3, 4 and 10 at indexes 3..5.
                            partial_sums.add(i, partial_sum);
                        }
                    } else if (max_w == gWidth) {
                        // The green and blue branches repeat the red one, with that channel as the
                        // slice axis.
                        for (int i2 = vbox.gMin; i2 <= vbox.gMax; i2++) {
                            int sum2 = 0;
                            for (int j2 = vbox.rMin; j2 <= vbox.rMax; j2++) {
                                for (int k2 = vbox.bMin; k2 <= vbox.bMax; k2++) {
                                    sum2 += histo[colorIndex(j2, i2, k2)];
                                }
                            }
                            partial_sum += sum2;
                            int loops2 = i2 - partial_sums.size();
                            for (int l2 = partial_sums.size(); l2 < loops2; l2++) {
                                partial_sums.add(0);
                            }
                            partial_sums.add(i2, Integer.valueOf(partial_sum));
                        }
                    } else {
                        for (int i3 = vbox.bMin; i3 <= vbox.bMax; i3++) {
                            int sum3 = 0;
                            for (int j3 = vbox.rMin; j3 <= vbox.rMax; j3++) {
                                for (int k3 = vbox.gMin; k3 <= vbox.gMax; k3++) {
                                    sum3 += histo[colorIndex(j3, k3, i3)];
                                }
                            }
                            partial_sum += sum3;
                            int loops3 = i3 - partial_sums.size();
                            for (int l3 = partial_sums.size(); l3 < loops3; l3++) {
                                partial_sums.add(0);
                            }
                            partial_sums.add(i3, Integer.valueOf(partial_sum));
                        }
                    }
                    // total_sums[i] is the count above slice i: running totals 3, 4 and 10 give 7,
                    // 6 and 0, and each padded slot gets the full population.
                    for (int i4 = 0; i4 < partial_sums.size(); i4++) {
                        total_sums.add(i4, Integer.valueOf(partial_sum - partial_sums.get(i4)));
                    }
                    if (max_w == rWidth) {
                        vboxes_to_add = splitBox(0, vbox, partial_sums, total_sums, partial_sum);
                    } else if (max_w == gWidth) {
                        vboxes_to_add = splitBox(1, vbox, partial_sums, total_sums, partial_sum);
                    } else {
                        vboxes_to_add = splitBox(2, vbox, partial_sums, total_sums, partial_sum);
                    }
                }
                if (vboxes_to_add != null) {
                    ColorBox vbox1 = vboxes_to_add[0];
                    ColorBox vbox2 = vboxes_to_add.length > 1 ? vboxes_to_add[1] : null;
                    if (vbox1 == null) {
                        return new Object[]{vboxes, Integer.valueOf(splits), Integer.valueOf(iterations)};
                    }
                    // A copied box adds one entry with no split; a cut adds two entries and counts
                    // one split.
                    vboxes.add(vbox1);
                    if (vbox2 != null) {
                        vboxes.add(vbox2);
                        splits++;
                    }
                }
                // Checked after each non-empty box, so a target at or below the current count
                // returns after one step.
                if (splits >= target) {
                    return new Object[]{vboxes, Integer.valueOf(splits), Integer.valueOf(iterations)};
                }
                iterations++;
                // Together with the loop condition this caps the rounds near 1000, even when boxes
                // can no longer be cut.
                if (iterations > 1000) {
                    return new Object[]{vboxes, Integer.valueOf(splits), Integer.valueOf(iterations)};
                }
                // Re-sorting puts the largest box by population times volume back at the end for
                // the next round.
                Collections.sort(vboxes);
            }
        }
        return new Object[]{vboxes, Integer.valueOf(splits), Integer.valueOf(iterations)};
    }

    // Cuts the box along the given channel (0 red, 1 green, 2 blue) near its population median.
    private static ColorBox[] splitBox(int channel, ColorBox vbox, List partialsums, List total, int sum) {
        int cut;
        Integer lookahead_sum;
        int low = 0;
        int high = 0;
        if (channel == 0) {
            low = vbox.getRMin();
            high = vbox.getRMax();
        } else if (channel == 1) {
            low = vbox.getGMin();
            high = vbox.getGMax();
        } else if (channel == 2) {
            low = vbox.getBMin();
            high = vbox.getBMax();
        }
        // Finds the first slice where the running count exceeds half the total. Slices of 3, 1 and
        // 6 (total 10) run 3, 4, 10, so the third slice crosses 5.
        for (int i = low; i <= high; i++) {
            if (((Integer) partialsums.get(i)).intValue() > sum / 2) {
                ColorBox vbox1 = vbox.copy();
                ColorBox vbox2 = vbox.copy();
                int left = i - low;
                int right = high - i;
                if (left <= right) {
                    // The cut moves from the median slice into the larger side by half its width:
                    // low 0, high 9 and median 2 give right 7, so cut = min(8, 2 + 3) = 5. Capping
                    // at high - 1 leaves the second half at least one slice.
                    cut = Math.min(high - 1, ~~(i + (right / 2)));
                } else {
                    // With more room below, the cut falls under the median: low 0, high 9 and
                    // median 7 give left 7, so cut = max(0, 6 - 3) = 3. The floor at low leaves
                    // the first half at least one slice.
                    cut = Math.max(low, ~~((i - 1) - (left / 2)));
                }
                while (true) {
                    if (partialsums.get(cut) != null) {
                        break;
                    }
                    cut++;
                }
                while (true) {
                    lookahead_sum = (Integer) total.get(cut);
                    if (lookahead_sum != null || partialsums.get(cut - 1) != null) {
                        break;
                    }
                    cut--;
                }
                // The first half keeps low..cut on the chosen channel and the second cut+1..high;
                // both copies share the histogram and start with empty caches.
                if (channel == 0) {
                    vbox1.setRMax(cut);
                    vbox2.setRMin(vbox1.getRMax() + 1);
                } else if (channel == 1) {
                    vbox1.setGMax(cut);
                    vbox2.setGMin(vbox1.getGMax() + 1);
                } else if (channel == 2) {
                    vbox1.setBMax(cut);
                    vbox2.setBMin(vbox1.getBMax() + 1);
                }
                return new ColorBox[]{vbox1, vbox2};
            }
        }
        return null;
    }
}
