// Stand-in for an obfuscated library type whose nested interface d.e.c.d.a_2 implements: no
// members are called on it.
package d.e.c;

public final class b_2 {
    public interface b_3 {
    }
}
