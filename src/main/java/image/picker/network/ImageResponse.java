/*
 * Response type for the remote image fetch; it declares no fields.
 */
package image.picker.network;

public class ImageResponse {
}
