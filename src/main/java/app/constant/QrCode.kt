package app.constant

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Converts a Drawable to its raw Bitmap object.
 *
 * This function takes a Drawable as input and returns its
 * corresponding raw Bitmap object.
 *
 * @param drawable The input Drawable object to convert.
 * @return The Bitmap the Drawable was drawn onto.
 */
fun drawableToBitmap(drawable: Drawable): Bitmap{
    // Drawables without an intrinsic size report -1, and createBitmap then throws
    // IllegalArgumentException. RGB_565 has no alpha channel.
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.RGB_565
    )

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Converts an [Order] image object to its corresponding Bitmap representation.
 *
 * This function takes an [Order] image object as input and returns its
 * corresponding Bitmap representation, using its width and height.
 * If the input [Order] object is null, this function returns null.
 *
 * @param orderImage The input [Order] object to convert.
 * @return The Bitmap representation of the input [Order] object.
 */
fun orderImageToBitmap(orderImage: Order?): Bitmap? {
    return if (orderImage != null) {
        val bitmap = Bitmap.createBitmap(
            orderImage.width,
            orderImage.height,
            Bitmap.Config.RGB_565
        )

        // data must hold at least width × height × 2 bytes for RGB_565, or copyPixelsFromBuffer
        // throws.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(orderImage.data))
        bitmap
    } else null
}

/**
 * Converts a Bitmap object to its byte array representation.
 *
 * This function takes a Bitmap as input and returns its
 * corresponding byte array representation, with no compression.
 *
 * @param bitmap The input Bitmap object to convert.
 * @return The byte array representation of the Bitmap.
 */
fun bitmapToBytes(bitmap: Bitmap): ByteArray {
    // This gives raw pixels with no header, in the layout orderImageToBitmap reads back. For
    // example, 100×100 RGB_565 gives 20000 bytes.
    val size = bitmap.byteCount
    val byteBuffer = ByteBuffer.allocate(size)
    val byteArray = ByteArray(size)
    bitmap.copyPixelsToBuffer(byteBuffer)
    // The copy advances the buffer position, so it is rewound before reading out the bytes.
    byteBuffer.rewind()
    byteBuffer.get(byteArray)
    return byteArray
}

/**
 * Generates a QR code image from the given data.
 *
 * This function takes a string of data and returns a corresponding QR code image.
 * The QR code image is generated with error correction level H, using the UTF-8 character set.
 *
 * @param data The data to be encoded in the QR code.
 * @param qrSize The desired size of the QR code image.
 *
 * @return Bitmap of the generated QR code image.
 */
@Throws(WriterException::class, UnsupportedEncodingException::class)
fun generateQrBitmap(data: String, qrSize: Int): Bitmap {
    val hintsMap = HashMap<EncodeHintType, Any>().apply {
        // Level H lets roughly 30% of the modules be unreadable, which leaves room for the logo
        // drawn over the centre.
        this[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        this[EncodeHintType.CHARACTER_SET] = "UTF-8"
    }
    val multiFormatWriter = MultiFormatWriter()
    val bitMatrix = multiFormatWriter.encode(
        String(
            data.toByteArray(charset = Charset.forName("UTF-8")),
            charset = Charset.forName("UTF-8")
        ),
        BarcodeFormat.QR_CODE,
        qrSize,
        qrSize,
        hintsMap,
    )

    val matrixWidth = bitMatrix.width
    val matrixHeight = bitMatrix.height
    val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565)
    for (x in 0 until matrixHeight) {
        for (y in 0 until matrixWidth) {
            bitmap.setPixel(y, x, if (bitMatrix.get(y, x)) Color.BLACK else Color.WHITE)
        }
    }

    return bitmap
}

/**
 * Generates a QR code image with a logo insert from the given data.
 *
 * This function takes a string of data, the desired size of the QR code image,
 * and a logo image, and returns a corresponding QR code image with the logo inserted
 * in the center. The QR code image is generated with error correction level H, using the
 * UTF-8 character set.
 *
 * @param data The data to be encoded in the QR code.
 * @param qrSize The desired size of the QR code image.
 * @param logoImage The logo image to be inserted in the center of the QR code image.
 *
 * @return [Order] object representing the generated QR code image with logo insert.
 */
@Throws(WriterException::class, UnsupportedEncodingException::class)
fun generateQrBitmapWithLogo(data: String, qrSize: Int, logoImage: Order?): Order {
    val qrBitmap = generateQrBitmap(data, qrSize)

    if (logoImage != null) {
        val canvas = Canvas(qrBitmap)
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        canvas.drawBitmap(qrBitmap, Matrix(), null)
        // Decode from the stream when one is set, else from the raw data
        val logoBitmap = if (logoImage.dataInputStream == null) {
            // decodeByteArray returns null for data it cannot decode, and reading its width then
            // throws.
            BitmapFactory.decodeByteArray(logoImage.data,0, logoImage.data.size)
        } else {
            BitmapFactory.decodeStream(logoImage.dataInputStream)
        }
        // The logo is centred. A logo larger than the QR gives negative offsets and is clipped.
        val logoX = (canvasWidth - logoBitmap.width) / 2
        val logoY = (canvasHeight - logoBitmap.height) / 2

        canvas.drawBitmap(logoBitmap, logoX.toFloat(), logoY.toFloat(), null)
    }
    return Order(
        bitmapToBytes(qrBitmap),
        qrBitmap.width,
        qrBitmap.height)
}

/**
 * Generates a QR code with logo image insert and underlay frame image.
 *
 * This function generates a QR code image from the given data and optionally adds a logo image to it.
 * It then superimposes the QR code image onto a background image, with optional frame image.
 *
 * @param data The data to be encoded in the QR code.
 * @param qrSize The desired size of the QR code image.
 * @param logoImage The optional logo image to be added to the QR code image.
 * @param frameImage The optional background image to superimpose the QR code image onto.
 *
 * @return [Order] object containing the QR code image with optional logo and background.
 */
@Throws(WriterException::class, UnsupportedEncodingException::class)
fun generateQrBitmapWithLogoAndFrame(
    data: String,
    qrSize: Int,
    logoImage: Order?,
    frameImage: Bitmap?
): Order {
    val qrBitmap = generateQrBitmap(data, qrSize)
    if (logoImage != null) {
        val canvas = Canvas(qrBitmap)
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        canvas.drawBitmap(qrBitmap, Matrix(), null)

        // Decode from the stream when one is set, else from the raw data
        val logoBitmap = if (logoImage.dataInputStream == null) {
            BitmapFactory.decodeByteArray(logoImage.data,0, logoImage.data.size)
        } else {
            BitmapFactory.decodeStream(logoImage.dataInputStream)
        }

        val logoX = (canvasWidth - logoBitmap.width) / 2
        val logoY = (canvasHeight - logoBitmap.height) / 2

        canvas.drawBitmap(logoBitmap, logoX.toFloat(), logoY.toFloat(), null)
    }
    if (frameImage != null) {
        // The frame is scaled to a square 1.5 × qrSize, for example qrSize 400 gives 600×600.
        val newSize = qrSize * 1.5f
        val matrix = Matrix()
        matrix.postScale(newSize / frameImage.width, newSize / frameImage.height)
        val scaledBitmap = Bitmap.createBitmap(
            frameImage,
            0,
            0,
            frameImage.width,
            frameImage.height,
            matrix,
            true
        )

        val canvas = Canvas(scaledBitmap)
        val canvasWidth = canvas.width
        val canvasHeight = canvas.height
        canvas.drawBitmap(scaledBitmap, Matrix(), null)

        val frameX = (canvasWidth - qrBitmap.width) / 2
        // The QR is centred horizontally with its bottom 10 px above the frame bottom. For
        // example, a 600 frame with a 400 QR gives x 100 and y 190.
        val frameY = canvasHeight - qrBitmap.height - 10

        canvas.drawBitmap(qrBitmap, frameX.toFloat(), frameY.toFloat(), null)
        // With a frame, the returned image has the frame's size. Without one, it has the QR's
        // size.
        return Order(
            bitmapToBytes(scaledBitmap),
            scaledBitmap.width,
            scaledBitmap.height)
    }
    return Order(
        bitmapToBytes(qrBitmap),
        qrBitmap.width,
        qrBitmap.height)
}
