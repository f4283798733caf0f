// Stand-in for the Umeng update SDK (com.umeng.update): the update description, passed through only.
package com.umeng.update;

public class UpdateResponse {

}
