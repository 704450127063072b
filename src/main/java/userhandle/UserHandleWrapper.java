/*
 * Wraps an Android UserHandle so it can serve as a map or set key: equals, hashCode and toString
 * all delegate to the wrapped handle, so two wrappers of equal handles compare equal.
 */
package userhandle;

import android.os.UserHandle;

public final class UserHandleWrapper {

    public final UserHandle userHandle;

    public UserHandleWrapper(UserHandle userHandle) {
        this.userHandle = userHandle;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or any object that is not a wrapper gives false.
        if (!(o instanceof UserHandleWrapper)) {
            return false;
        }
        UserHandleWrapper userHandleWrapper = (UserHandleWrapper) o;
        return this.userHandle.equals(userHandleWrapper.userHandle);
    }

    @Override
    public int hashCode() {
        return this.userHandle.hashCode();
    }

    @Override
    public String toString() {
        return this.userHandle.toString();
    }
}
