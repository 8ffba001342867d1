// Stand-in for the game's server player (class_3222): a player at an x and z.
package net.minecraft;

public class class_3222 extends class_1657 {

    private final double x, z;

    public class_3222(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23321() { return z; }
}
