// Stand-in for the device's file descriptors: Robolectric's ParcelFileDescriptor holds a dummy
// descriptor, so this shadow's detachFd hands over the real one of the file it opened.
// Needs --add-opens=java.base/java.io=ALL-UNNAMED.
package stubs;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

@Implements(ParcelFileDescriptor.class)
public class RealFileDescriptors extends ShadowParcelFileDescriptor {

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        FileDescriptor descriptor = getFileDescriptor();
        // The caller owns the descriptor now: neither a close nor the cleaner may close it.
        ReflectionHelpers.callInstanceMethod(descriptor, "unregisterCleanup");
        ReflectionHelpers.setField(descriptor, "fd", -1);
        return fd;
    }
}
