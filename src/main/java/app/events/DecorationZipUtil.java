package app.events;

import com.pritenia.photo.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip helpers for decoration resources.
 *
 */
public class DecorationZipUtil {

    /**
     * Evaluated at class load, so the application instance must exist before this class is first
     * used.
     */
    public final static String decorationDir = App.getInstance().getFilesDir() + "/decoration/";
    public final static String zipDir = decorationDir + "zips/";
    public final static String picsZipPath = zipDir + "pics.zip";
    public final static String unzipTempDir = decorationDir + "unziptemp/";


    /**
     * Opens a stream to one entry of a zip file.
     *
     * @param zipPath
     * @param entryName
     * @return
     * @throws Exception
     */
    public static InputStream getZipEntryStream(String zipPath, String entryName) throws Exception {
        // The ZipFile stays open while the returned stream is in use, and closing that stream
        // closes it. A missing entry leads getInputStream to throw, and the ZipFile is closed.
        final ZipFile zipFile = new ZipFile(zipPath);
        ZipEntry entry = zipFile.getEntry(entryName);
        InputStream is;
        try {
            is = zipFile.getInputStream(entry);
        } catch (Exception e) {
            zipFile.close();
            throw e;
        }
        return new FilterInputStream(is) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
    }

    /**
     * Unzip the file and return the result to the directory where the temporary files are stored
     *
     * @param zipPath
     * @return
     * @throws Exception
     */
    public static String unzip(String zipPath) throws Exception {
        File fileDir = new File(unzipTempDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // File.list returns null if the folder could not be created, which makes this throw.
        int fileCount = fileDir.list().length;
        File zipFile = new File(zipPath);
        // Only a literal ".zip" or ".ZIP" is removed, anywhere in the name; "a.Zip" keeps its
        // extension.
        String folderName = zipFile.getName().replace(".zip", "").replace(".ZIP", "");
        String desUnZipPath = unzipTempDir + folderName + "/";
        File unZipDestFile = new File(desUnZipPath);
        if (!unZipDestFile.exists()) {
            unZipDestFile.mkdirs();
        } else {
            //Recreate the destination folder
            deleteFolder(unZipDestFile);
            unZipDestFile.mkdirs();
        }
        unzipFile(zipPath, desUnZipPath);
        return desUnZipPath;
    }

    private static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /**
     * 解压文件
     *
     * @param zipFilePath  要解压的zip文件路径
     * @param destRootPath 解压后存放的根目录
     * @throws Exception
     */
    public static void unzipFile(String zipFilePath, String destRootPath) throws Exception {
        File destDirFile = new File(destRootPath);
        //If the destination folder does not exist, create it first
        if (!destDirFile.exists()) {
            destDirFile.mkdirs();
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    //It is a folder
                    szName = szName.substring(0, szName.length() - 1);
                    entryFile(destRootPath, szName).mkdirs();
                } else {
                    //It is a file
                    File file = entryFile(destRootPath, szName);
                    // Parent folders are created because entries may arrive before their directory
                    // entry, or with none.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    //Get the output stream of the file
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // Stop at the end of the stream or on an empty read
                        while ((len = inZip.read(buffer)) != -1) {
                            // A zero-length read ends copying of this entry early.
                            if (len == 0)
                                break;
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    private static File entryFile(String destRootPath, String entryName) throws IOException {
        // Both sides are canonicalised so ".." segments and symlinks are resolved before the
        // containment check; an entry such as "../x" is rejected with an IOException.
        String rootPath = new File(destRootPath).getCanonicalPath();
        File target = new File(destRootPath + File.separator + entryName);
        String targetPath = target.getCanonicalPath();
        // The separator is appended so a sibling like "/root2" does not pass as inside "/root".
        String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Zip files
     *
     * @param srcPath The name of the file or directory to be compressed, that is  XXXX/XXXX
     * @param zipFileString Name of the file to be packaged, i.e. XXX.zip
     */
    public static void zipFile(String srcPath, String zipFileString) throws Exception {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
            File file = new File(srcPath);
            // Entries are named relative to the parent folder, so the zipped item's own name is the
            // top-level entry.
            addToZip(file.getParent() + File.separator, file.getName(), outZip);
            outZip.finish();
        } finally {
            outZip.close();
        }
    }

    private static void addToZip(String folderString, String fileString, ZipOutputStream zipOutputStream) throws Exception {
        if (zipOutputStream == null)
            return;
        File file = new File(folderString + fileString);
        //Determine whether it is a file or a folder
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            zipOutputStream.closeEntry();
        } else {
            // File.list returns null for a path that does not exist, which makes this throw.
            String fileList[] = file.list();
            // If there are no subfiles, then the folder is directly compressed
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            // If there are subfiles, enter recursion
            for (int i = 0; i < fileList.length; i++) {
                addToZip(folderString, fileString + File.separator + fileList[i], zipOutputStream);
            }
        }
    }

    /**
     * Compress multiple files
     *
     * @param filePaths     Absolute path to the file
     * @param outZipFilePath The absolute path to the resulting .zip compressed file
     * @throws Exception
     */
    public static void zipFiles(String[] filePaths, String outZipFilePath) throws Exception {
        // Creates the standard zip folder whatever outZipFilePath points to.
        File zipDirFile = new File(zipDir);
        if (!zipDirFile.exists()) {
            zipDirFile.mkdirs();
        }
        File outZipFile = new File(outZipFilePath);
        // If there is already such a file, remove it
        if (outZipFile.exists()) {
            outZipFile.delete();
        }
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(outZipFilePath));
        try {
            for (int i = 0; i < filePaths.length; i++) {
                File file = new File(filePaths[i]);
                // Only regular files are added
                if (file.isFile()) {
                    // Entries are flattened to the bare file name, so files with the same name from
                    // different folders produce duplicate entries and putNextEntry throws.
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    FileInputStream inputStream = new FileInputStream(file);
                    try {
                        zipOutputStream.putNextEntry(zipEntry);
                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = inputStream.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, len);
                        }
                        zipOutputStream.closeEntry();
                    } finally {
                        inputStream.close();
                    }
                }
            }
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }


    public static boolean isFileAvailable(String filePath) {
        return FileUtil.isAvailable(filePath);
    }
}
