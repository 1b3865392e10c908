/*
 * Represents a box in the median-cut colour space: inclusive min and max bucket bounds on red,
 * green and blue, plus a histogram indexed by ColorExtractor.colorIndex. The histogram is shared
 * with copies, not duplicated. Population, volume and average colour are computed on first use and
 * cached, and the setters do not reset these caches, so bounds must be final before the first
 * read. Boxes order by population times volume.
 */
package com.camera.palette;

final class ColorBox implements Comparable {
    int bMax;
    int bMin;
    private int[] averageColor;
    int gMax;
    int gMin;
    private int[] histogram;
    private Integer populationCache;
    int rMax;
    int rMin;
    private Integer volumeCache;

    public ColorBox(int r1, int r2, int g1, int g2, int b1, int b2, int[] histo) {
        this.rMin = r1;
        this.rMax = r2;
        this.gMin = g1;
        this.gMax = g2;
        this.bMin = b1;
        this.bMax = b2;
        this.histogram = histo;
    }

    private int getVolume() {
        if (this.volumeCache == null) {
            // Counts buckets, not pixels: bounds 0..1, 2..2 and 3..5 give 2 * 1 * 3 = 6.
            this.volumeCache = Integer.valueOf(((this.rMax - this.rMin) + 1) * ((this.gMax - this.gMin) + 1) * ((this.bMax - this.bMin) + 1));
        }
        return this.volumeCache.intValue();
    }

    public final ColorBox copy() {
        // The copy starts with empty caches, so after its setters run it recomputes population and
        // colour from its own bounds.
        return new ColorBox(this.rMin, this.rMax, this.gMin, this.gMax, this.bMin, this.bMax, this.histogram);
    }

    public final void setRMin(int val) {
        this.rMin = val;
    }

    public final void setRMax(int val) {
        this.rMax = val;
    }

    // Population-weighted mean colour of the box, scaled back to 8-bit channels.
    public final int[] getAverageColor() {
        if (this.averageColor != null) {
            return this.averageColor;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        // Each 5-bit bucket spans 8 values of an 8-bit channel, so bucket i is centred at (i +
        // 0.5) * 8.
        int mult = 8;
        int ntot = 0;
        for (int i = this.rMin; i <= this.rMax; i++) {
            for (int j = this.gMin; j <= this.gMax; j++) {
                for (int k = this.bMin; k <= this.bMax; k++) {
                    int hval = this.histogram[ColorExtractor.colorIndex(i, j, k)];
                    ntot += hval;
                    // Adds count times bucket centre; bucket 3 holding 2 pixels adds 2 * 3.5 * 8 =
                    // 56 to r.
                    r = (int) ((((double) hval) * (((double) i) + 0.5d) * ((double) mult)) + ((double) r));
                    g = (int) ((((double) hval) * (((double) j) + 0.5d) * ((double) mult)) + ((double) g));
                    b = (int) ((((double) hval) * (((double) k) + 0.5d) * ((double) mult)) + ((double) b));
                }
            }
        }
        // Integer division truncates the mean. An empty box reports the centre of its bounds
        // instead, so red buckets 2..5 give (2 + 5 + 1) * 8 / 2 = 32.
        if (ntot > 0) {
            this.averageColor = new int[]{~~(r / ntot), ~~(g / ntot), ~~(b / ntot)};
        } else {
            this.averageColor = new int[]{~~(((this.rMin + this.rMax) + 1) * mult) / 2, ~~(((this.gMin + this.gMax) + 1) * mult) / 2, ~~(((this.bMin + this.bMax) + 1) * mult) / 2};
        }
        return this.averageColor;
    }

    public final int getPopulation() {
        if (this.populationCache != null) {
            return this.populationCache.intValue();
        }
        int count = 0;
        for (int i = this.rMin; i <= this.rMax; i++) {
            for (int j = this.gMin; j <= this.gMax; j++) {
                for (int k = this.bMin; k <= this.bMax; k++) {
                    count += this.histogram[ColorExtractor.colorIndex(i, j, k)];
                }
            }
        }
        this.populationCache = Integer.valueOf(count);
        return this.populationCache.intValue();
    }

    public final void setGMin(int val) {
        this.gMin = val;
    }

    @Override
    public final int compareTo(Object another) {
        ColorBox other = (ColorBox) another;
        // A negative result sorts this box first, so an ascending sort puts the box with the
        // largest population times volume at the end, where subdivide takes it.
        return (getPopulation() * getVolume()) - (other.getPopulation() * other.getVolume());
    }

    public final int getRMin() {
        return this.rMin;
    }

    public final void setGMax(int val) {
        this.gMax = val;
    }

    public final int getRMax() {
        return this.rMax;
    }

    public final void setBMin(int val) {
        this.bMin = val;
    }

    public final int getGMin() {
        return this.gMin;
    }

    public final void setBMax(int val) {
        this.bMax = val;
    }

    public final int getGMax() {
        return this.gMax;
    }

    public final int getBMin() {
        return this.bMin;
    }

    public final int getBMax() {
        return this.bMax;
    }

    @Override
    public final String toString() {
        return "r1: " + this.rMin + " / r2: " + this.rMax + " / g1: " + this.gMin + " / g2: " + this.gMax + " / b1: " + this.bMin + " / b2: " + this.bMax + "\n";
    }
}
