/*
 * Holds a package name, a name, two int times and an intent id as an immutable, Serializable
 * value. Equality and hashing rest only on packageName and intentId.
 */
package app.launcher;

public final class IntentKey implements java.io.Serializable {

    public final String packageName;
    public final String name;
    public final int installTime;
    public final int updateTime;
    public final String intentId;

    public IntentKey(String packageName, String name, int installTime, int updateTime, String intentId) {
        g.i.b.b.c(packageName, "packageName");
        g.i.b.b.c(name, "name");
        g.i.b.b.c(intentId, "intentId");
        this.packageName = packageName;
        this.name = name;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.intentId = intentId;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only packageName and intentId; name and the times are ignored, so keys
        // differing only in those collide in sets and maps.
        if (!(obj instanceof IntentKey)) return false;
        IntentKey that = (IntentKey) obj;
        if (g.i.b.b.a(this.packageName, that.packageName) && g.i.b.b.a(this.intentId, that.intentId)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so keys that are equal always share
        // a hash, as hash sets and maps require.
        int result = packageName.hashCode();
        result = 31 * result + intentId.hashCode();
        return result;
    }
}
