// Stand-in for the game's block (class_2248).
package net.minecraft;

public class class_2248 {}
