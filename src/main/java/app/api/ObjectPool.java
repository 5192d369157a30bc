/*
 * Provides either a fixed-capacity object stack or a growable int stack. Both share one size
 * counter and one untyped elements field, and the constructor picks which one is used. The first
 * constructor backs push and pop with an Object array of the given size. The second, with kind 1,
 * backs pushInt, popInt and popIntOr with an int array of 10 that doubles when full. Calling a
 * method of the other flavour throws ClassCastException.
 */
package app.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public class ObjectPool {

    public static ObjectPool sharedPool;

    // The shared thread pool, made on first use
    public Object executor;

    public int size;
    public Object elements;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.elements = new Object[maxPoolSize];
    }

    // Kind 1 backs an int stack; any other kind only records the processor count
    public ObjectPool(int kind, DefaultConstructorMarker marker) {
        if (kind != 1) {
            this.size = Runtime.getRuntime().availableProcessors();
            return;
        }
        this.elements = new int[10];
    }

    public Object pop() {
        int count = this.size;
        // An empty pool returns null, so a null result cannot tell an empty pool from a stored
        // null.
        if (count <= 0) {
            return null;
        }
        int top = count - 1;
        Object obj = this.elements;
        // The top slot is read and then cleared, so the pool keeps no reference to an object it
        // handed out.
        Object element = ((Object[]) obj)[top];
        ((Object[]) obj)[top] = null;
        this.size = count - 1;
        return element;
    }

    // Returns the top value without removing it, or the fallback when empty
    public int popIntOr(int fallback) {
        int count = this.size;
        if (count <= 0) {
            return fallback;
        }
        return ((int[]) this.elements)[count - 1];
    }

    public int popInt() {
        // Callers must ensure the stack is not empty: with size 0 this sets size to -1 and then
        // throws ArrayIndexOutOfBoundsException.
        int top = this.size - 1;
        this.size = top;
        return ((int[]) this.elements)[top];
    }

    public void pushInt(int value) {
        int count = this.size;
        if (count >= ((int[]) this.elements).length) {
            // Doubling keeps pushes amortized constant: capacity 10 grows to 20 on the eleventh
            // push.
            int[] copyOf = Arrays.copyOf((int[]) this.elements, ((int[]) this.elements).length * 2);
            Intrinsics.checkNotNullExpressionValue(copyOf, "java.util.Arrays.copyOf(this, newSize)");
            this.elements = copyOf;
        }
        int[] slots = (int[]) this.elements;
        int index = this.size;
        this.size = index + 1;
        slots[index] = value;
    }

    public boolean push(Object element) {
        int count = this.size;
        if (count >= ((Object[]) this.elements).length) {
            // A full pool rejects the element and returns false instead of growing.
            return false;
        }
        ((Object[]) this.elements)[count] = element;
        this.size = count + 1;
        return true;
    }
}
