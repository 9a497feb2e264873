/*
 * Stand-in for the design engine's native library that the start loads by name (on Linux, when
 * started from Java: librdi_pajvm.so). No engine runs here. When the library loads, JNI_OnLoad
 * finds the program's classes that declare native methods, walks their declared methods by
 * reflection and registers a neutral implementation for each native one: it answers 0, false or
 * null (and does nothing for void), whatever the arguments.
 *
 * A neutral implementation is chosen by the method's return type only. It is declared with the
 * first two JNI parameters and ignores the rest: on the C calling conventions of Linux on x86
 * and Arm the caller passes and removes the arguments, so a callee may leave trailing ones unread.
 *
 * Built by the Maven build (gcc, include folders of the running JDK) into target/native; the start
 * puts that folder on java.library.path.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* The classes whose native methods the stand-in serves. A class missing from the build is skipped. */
static const char *const NATIVE_CLASSES[] = {
    "ui/data/pspmc/pspmc",
    "ui/data/coregen/packagerProperties",
    "ui/frmwork/selectioni",
    "ui/data/hd/hdi",
    "ui/data/dbcontext/dbtagsi",
    "ui/data/place/PlaceApi",
};

#define ACC_NATIVE 0x0100

static void JNICALL neutral_void(JNIEnv *env, jclass cls) { (void) env; (void) cls; }
static jboolean JNICALL neutral_boolean(JNIEnv *env, jclass cls) { (void) env; (void) cls; return JNI_FALSE; }
static jbyte JNICALL neutral_byte(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0; }
static jchar JNICALL neutral_char(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0; }
static jshort JNICALL neutral_short(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0; }
static jint JNICALL neutral_int(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0; }
static jlong JNICALL neutral_long(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0; }
static jfloat JNICALL neutral_float(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0.0f; }
static jdouble JNICALL neutral_double(JNIEnv *env, jclass cls) { (void) env; (void) cls; return 0.0; }
static jobject JNICALL neutral_object(JNIEnv *env, jclass cls) { (void) env; (void) cls; return NULL; }

/* Reflection entry points, looked up once. */
static jmethodID mid_class_getName;
static jmethodID mid_class_getDeclaredMethods;
static jmethodID mid_method_getModifiers;
static jmethodID mid_method_getName;
static jmethodID mid_method_getParameterTypes;
static jmethodID mid_method_getReturnType;

/* A growing text buffer; on allocation failure ok is cleared and later appends do nothing. */
typedef struct {
    char *text;
    size_t len;
    size_t cap;
    int ok;
} buffer;

static void buffer_append(buffer *b, const char *s, size_t n)
{
    if (!b->ok) {
        return;
    }
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (b->len + n + 1 > cap) {
            cap *= 2;
        }
        char *grown = realloc(b->text, cap);
        if (grown == NULL) {
            b->ok = 0;
            return;
        }
        b->text = grown;
        b->cap = cap;
    }
    memcpy(b->text + b->len, s, n);
    b->len += n;
    b->text[b->len] = '\0';
}

/* Appends the JNI type descriptor of a java.lang.Class. */
static void append_descriptor(JNIEnv *env, jclass type, buffer *b)
{
    static const struct { const char *name; const char *code; } PRIMITIVES[] = {
        {"void", "V"}, {"boolean", "Z"}, {"byte", "B"}, {"char", "C"}, {"short", "S"},
        {"int", "I"}, {"long", "J"}, {"float", "F"}, {"double", "D"},
    };
    jstring jname = (jstring) (*env)->CallObjectMethod(env, type, mid_class_getName);
    if ((*env)->ExceptionCheck(env) || jname == NULL) {
        (*env)->ExceptionClear(env);
        b->ok = 0;
        return;
    }
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    if (name == NULL) {
        b->ok = 0;
        (*env)->DeleteLocalRef(env, jname);
        return;
    }
    size_t i;
    int primitive = 0;
    for (i = 0; i < sizeof PRIMITIVES / sizeof PRIMITIVES[0]; i++) {
        if (strcmp(name, PRIMITIVES[i].name) == 0) {
            buffer_append(b, PRIMITIVES[i].code, 1);
            primitive = 1;
            break;
        }
    }
    if (!primitive) {
        /* Array names are already descriptors with dots ("[Ljava.lang.String;"); others are not. */
        size_t start = b->len;
        if (name[0] == '[') {
            buffer_append(b, name, strlen(name));
        } else {
            buffer_append(b, "L", 1);
            buffer_append(b, name, strlen(name));
            buffer_append(b, ";", 1);
        }
        if (b->ok) {
            for (i = start; i < b->len; i++) {
                if (b->text[i] == '.') {
                    b->text[i] = '/';
                }
            }
        }
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    (*env)->DeleteLocalRef(env, jname);
}

static char *copy_text(const char *s)
{
    size_t n = strlen(s) + 1;
    char *copy = malloc(n);
    if (copy != NULL) {
        memcpy(copy, s, n);
    }
    return copy;
}

static void *neutral_for(char code)
{
    switch (code) {
    case 'V': return (void *) neutral_void;
    case 'Z': return (void *) neutral_boolean;
    case 'B': return (void *) neutral_byte;
    case 'C': return (void *) neutral_char;
    case 'S': return (void *) neutral_short;
    case 'I': return (void *) neutral_int;
    case 'J': return (void *) neutral_long;
    case 'F': return (void *) neutral_float;
    case 'D': return (void *) neutral_double;
    default: return (void *) neutral_object;
    }
}

/* True, after clearing it, when the last JNI call left an exception. */
static int failed(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* Fills one table entry for a native method; returns 0 when it could not be described. */
static int describe(JNIEnv *env, jobject method, JNINativeMethod *entry)
{
    int ok = 0;
    jstring jname = (jstring) (*env)->CallObjectMethod(env, method, mid_method_getName);
    if (failed(env) || jname == NULL) {
        return 0;
    }
    jobjectArray params = (jobjectArray) (*env)->CallObjectMethod(env, method, mid_method_getParameterTypes);
    if (failed(env) || params == NULL) {
        (*env)->DeleteLocalRef(env, jname);
        return 0;
    }
    jclass ret = (jclass) (*env)->CallObjectMethod(env, method, mid_method_getReturnType);
    if (failed(env) || ret == NULL) {
        (*env)->DeleteLocalRef(env, params);
        (*env)->DeleteLocalRef(env, jname);
        return 0;
    }
    buffer sig = {NULL, 0, 0, 1};
    buffer_append(&sig, "(", 1);
    jsize n = (*env)->GetArrayLength(env, params);
    jsize p;
    for (p = 0; p < n && sig.ok; p++) {
        jclass type = (jclass) (*env)->GetObjectArrayElement(env, params, p);
        if (failed(env)) {
            sig.ok = 0;
            break;
        }
        append_descriptor(env, type, &sig);
        (*env)->DeleteLocalRef(env, type);
    }
    buffer_append(&sig, ")", 1);
    size_t ret_at = sig.len;
    append_descriptor(env, ret, &sig);
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    if (sig.ok && name != NULL) {
        entry->name = copy_text(name);
        if (entry->name != NULL) {
            entry->signature = sig.text;
            entry->fnPtr = neutral_for(sig.text[ret_at]);
            sig.text = NULL;
            ok = 1;
        }
    }
    if (name != NULL) {
        (*env)->ReleaseStringUTFChars(env, jname, name);
    }
    failed(env);
    free(sig.text);
    (*env)->DeleteLocalRef(env, ret);
    (*env)->DeleteLocalRef(env, params);
    (*env)->DeleteLocalRef(env, jname);
    return ok;
}

/* Registers a neutral implementation for every native method that cls declares. */
static void register_class(JNIEnv *env, jclass cls)
{
    jobjectArray methods = (jobjectArray) (*env)->CallObjectMethod(env, cls, mid_class_getDeclaredMethods);
    if (failed(env) || methods == NULL) {
        return;
    }
    jsize count = (*env)->GetArrayLength(env, methods);
    JNINativeMethod *table = calloc(count > 0 ? (size_t) count : 1, sizeof *table);
    jsize used = 0;
    jsize i;
    for (i = 0; table != NULL && i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (failed(env) || method == NULL) {
            continue;
        }
        jint modifiers = (*env)->CallIntMethod(env, method, mid_method_getModifiers);
        if (!failed(env) && (modifiers & ACC_NATIVE) != 0 && describe(env, method, &table[used])) {
            used++;
        }
        (*env)->DeleteLocalRef(env, method);
    }
    if (used > 0 && (*env)->RegisterNatives(env, cls, table, used) != JNI_OK) {
        failed(env);
    }
    for (i = 0; i < used; i++) {
        free((char *) table[i].name);
        free((char *) table[i].signature);
    }
    free(table);
    (*env)->DeleteLocalRef(env, methods);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    (void) reserved;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) {
        return JNI_ERR;
    }
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    jclass method_class = (*env)->FindClass(env, "java/lang/reflect/Method");
    if (class_class == NULL || method_class == NULL) {
        return JNI_ERR;
    }
    mid_class_getName = (*env)->GetMethodID(env, class_class, "getName", "()Ljava/lang/String;");
    mid_class_getDeclaredMethods = (*env)->GetMethodID(env, class_class, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    mid_method_getModifiers = (*env)->GetMethodID(env, method_class, "getModifiers", "()I");
    mid_method_getName = (*env)->GetMethodID(env, method_class, "getName", "()Ljava/lang/String;");
    mid_method_getParameterTypes = (*env)->GetMethodID(env, method_class, "getParameterTypes", "()[Ljava/lang/Class;");
    mid_method_getReturnType = (*env)->GetMethodID(env, method_class, "getReturnType", "()Ljava/lang/Class;");
    if (mid_class_getName == NULL || mid_class_getDeclaredMethods == NULL || mid_method_getModifiers == NULL
        || mid_method_getName == NULL || mid_method_getParameterTypes == NULL || mid_method_getReturnType == NULL) {
        return JNI_ERR;
    }
    size_t i;
    for (i = 0; i < sizeof NATIVE_CLASSES / sizeof NATIVE_CLASSES[0]; i++) {
        jclass cls = (*env)->FindClass(env, NATIVE_CLASSES[i]);
        if (failed(env) || cls == NULL) {
            /* Not in this build: nothing to register. */
            continue;
        }
        register_class(env, cls);
        (*env)->DeleteLocalRef(env, cls);
    }
    (*env)->DeleteLocalRef(env, class_class);
    (*env)->DeleteLocalRef(env, method_class);
    return JNI_VERSION_1_8;
}
