// Stand-in for an obfuscated library type that d.e.c.b.d_2 names as its callback: no members are
// called on it.
package d.e.c.b;

public interface b_2<T> {
}
