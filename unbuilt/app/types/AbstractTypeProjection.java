/*
 * Gives type projections shared text, equality and hashing that are built from getKind, getType
 * and isStar.
 */
package app.types;

public abstract class AbstractTypeProjection implements TypeProjection {
    @Override
    public final String toString() {
        if (isStar()) {
            return "*";
        }
        // An invariant projection prints only its type, with no kind prefix.
        if (getKind() == BlogConstants.INVARIANT) {
            return getType().toString();
        }
        return getKind() + " " + getType();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeProjection)) {
            return false;
        }
        TypeProjection typeProjection = (TypeProjection) obj;
        // Any TypeProjection can be equal to this one, not only subclasses, as long as its star
        // flag, kind and type all match.
        return isStar() == typeProjection.isStar() && getKind() == typeProjection.getKind() && getType().equals(typeProjection.getType());
    }

    @Override
    public final int hashCode() {
        int hashCode = getKind().hashCode() * 31;
        // Nullability is checked before the star flag, so a nullable type always adds 19, whether
        // it is a star or not.
        if (TypeUtils.isNullableType(getType())) {
            return hashCode + 19;
        }
        return hashCode + (isStar() ? 17 : getType().hashCode());
    }
}
