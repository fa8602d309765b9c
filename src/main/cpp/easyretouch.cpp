// JNI side of com.pritenia.photo.EasyRetouchProcessor: fills the masked part of a bitmap with OpenCV's inpaint.
// Pixels go through Bitmap.getPixels/setPixels (ARGB ints), so the same code runs on a device and on a desktop JVM.
#include <jni.h>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/photo.hpp>

namespace {

const jint ERR_NULL_BITMAP = -1;
const jint ERR_SIZE_MISMATCH = -2;
const jint ERR_IMMUTABLE = -3;
const jint ERR_BAD_ALGORITHM = -4;
const jint ERR_JAVA_EXCEPTION = -5;
const jint ERR_OPENCV = -6;

bool readPixels(JNIEnv* env, jobject bitmap, jmethodID getPixels, jint width, jint height,
                std::vector<jint>& out) {
    jintArray array = env->NewIntArray(width * height);
    if (array == nullptr) return false;
    env->CallVoidMethod(bitmap, getPixels, array, 0, width, 0, 0, width, height);
    if (env->ExceptionCheck()) return false;
    out.resize(static_cast<size_t>(width) * height);
    env->GetIntArrayRegion(array, 0, width * height, out.data());
    env->DeleteLocalRef(array);
    return !env->ExceptionCheck();
}

bool isAlpha8(JNIEnv* env, jobject bitmap) {
    jclass bitmapClass = env->GetObjectClass(bitmap);
    jmethodID getConfig = env->GetMethodID(bitmapClass, "getConfig", "()Landroid/graphics/Bitmap$Config;");
    jobject config = env->CallObjectMethod(bitmap, getConfig);
    if (env->ExceptionCheck() || config == nullptr) return false;
    jclass configClass = env->FindClass("android/graphics/Bitmap$Config");
    jfieldID alpha8Field = env->GetStaticFieldID(configClass, "ALPHA_8", "Landroid/graphics/Bitmap$Config;");
    jobject alpha8 = env->GetStaticObjectField(configClass, alpha8Field);
    return !env->ExceptionCheck() && env->IsSameObject(config, alpha8);
}

jint inpaint(JNIEnv* env, jobject input, jobject mask, jint maskThreshold, jint maskIterations, jint radius,
             jint alg) {
    if (input == nullptr || mask == nullptr) return ERR_NULL_BITMAP;
    if (alg != cv::INPAINT_NS && alg != cv::INPAINT_TELEA) return ERR_BAD_ALGORITHM;

    jclass bitmapClass = env->FindClass("android/graphics/Bitmap");
    if (bitmapClass == nullptr) return ERR_JAVA_EXCEPTION;
    jmethodID getWidth = env->GetMethodID(bitmapClass, "getWidth", "()I");
    jmethodID getHeight = env->GetMethodID(bitmapClass, "getHeight", "()I");
    jmethodID isMutable = env->GetMethodID(bitmapClass, "isMutable", "()Z");
    jmethodID getPixels = env->GetMethodID(bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = env->GetMethodID(bitmapClass, "setPixels", "([IIIIIII)V");
    if (env->ExceptionCheck()) return ERR_JAVA_EXCEPTION;

    jint width = env->CallIntMethod(input, getWidth);
    jint height = env->CallIntMethod(input, getHeight);
    jint maskWidth = env->CallIntMethod(mask, getWidth);
    jint maskHeight = env->CallIntMethod(mask, getHeight);
    jboolean mutableInput = env->CallBooleanMethod(input, isMutable);
    if (env->ExceptionCheck()) return ERR_JAVA_EXCEPTION;
    if (width != maskWidth || height != maskHeight) return ERR_SIZE_MISMATCH;
    if (!mutableInput) return ERR_IMMUTABLE;

    std::vector<jint> pixels;
    std::vector<jint> maskPixels;
    if (!readPixels(env, input, getPixels, width, height, pixels)
            || !readPixels(env, mask, getPixels, width, height, maskPixels)) {
        return ERR_JAVA_EXCEPTION;
    }
    bool alphaMask = isAlpha8(env, mask);
    if (env->ExceptionCheck()) return ERR_JAVA_EXCEPTION;

    cv::Mat src(height, width, CV_8UC3);
    cv::Mat maskMat(height, width, CV_8UC1);
    for (jint y = 0; y < height; y++) {
        cv::Vec3b* srcRow = src.ptr<cv::Vec3b>(y);
        uchar* maskRow = maskMat.ptr<uchar>(y);
        for (jint x = 0; x < width; x++) {
            uint32_t p = static_cast<uint32_t>(pixels[y * width + x]);
            srcRow[x] = cv::Vec3b(p & 0xff, (p >> 8) & 0xff, (p >> 16) & 0xff);
            uint32_t m = static_cast<uint32_t>(maskPixels[y * width + x]);
            uint32_t alpha = m >> 24;
            uint32_t value = alpha;
            if (!alphaMask) {
                uint32_t grey = (((m >> 16) & 0xff) * 299 + ((m >> 8) & 0xff) * 587 + (m & 0xff) * 114) / 1000;
                value = grey * alpha / 255;
            }
            maskRow[x] = static_cast<jint>(value) > maskThreshold ? 255 : 0;
        }
    }

    if (maskIterations > 0) {
        cv::dilate(maskMat, maskMat, cv::Mat::ones(3, 3, CV_8U), cv::Point(-1, -1), maskIterations);
    }
    cv::Mat dst;
    cv::inpaint(src, maskMat, dst, radius, alg);

    for (jint y = 0; y < height; y++) {
        const cv::Vec3b* dstRow = dst.ptr<cv::Vec3b>(y);
        for (jint x = 0; x < width; x++) {
            uint32_t alpha = static_cast<uint32_t>(pixels[y * width + x]) & 0xff000000u;
            const cv::Vec3b& c = dstRow[x];
            pixels[y * width + x] = static_cast<jint>(alpha | (static_cast<uint32_t>(c[2]) << 16)
                    | (static_cast<uint32_t>(c[1]) << 8) | c[0]);
        }
    }
    jintArray array = env->NewIntArray(width * height);
    if (array == nullptr) return ERR_JAVA_EXCEPTION;
    env->SetIntArrayRegion(array, 0, width * height, pixels.data());
    env->CallVoidMethod(input, setPixels, array, 0, width, 0, 0, width, height);
    env->DeleteLocalRef(array);
    if (env->ExceptionCheck()) return ERR_JAVA_EXCEPTION;
    return 0;
}

}  // namespace

extern "C" JNIEXPORT jint JNICALL Java_com_pritenia_photo_EasyRetouchProcessor_nativeInpainting(
        JNIEnv* env, jclass, jobject input, jobject mask, jint maskThreshold, jint maskIterations, jint radius,
        jint alg) {
    try {
        jint result = inpaint(env, input, mask, maskThreshold, maskIterations, radius, alg);
        // a Java exception left pending here would be thrown at the caller; the error code tells it instead
        if (env->ExceptionCheck()) {
            env->ExceptionClear();
            if (result == 0) result = ERR_JAVA_EXCEPTION;
        }
        return result;
    } catch (...) {
        if (env->ExceptionCheck()) env->ExceptionClear();
        return ERR_OPENCV;
    }
}
