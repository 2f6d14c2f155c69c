// Stand-in for TakePhoto (org.devio.takephoto.permission.InvokeListener): asked before each TakePhoto
// call; the call goes on only when the answer is GRANTED or NOT_NEED.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
