/*
 * Reads and writes the user and products tables of the database built by DBHelper, through one
 * writable SQLiteDatabase that the constructor opens and closeDB closes, so closeDB must come
 * last. Each query copies cursor rows column by column into new User or Product beans and closes
 * the cursor before returning; user step columns that are null come back as empty strings. Product
 * lookups that take a comma-separated list of serial numbers turn it into bound parameters through
 * placeholders, which appends to an argument list the caller then passes to rawQuery.
 */
package com.torbedex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbedex.database.bean.Product;
import com.torbedex.database.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DBManager {
    /**
     * Shared by every method; set once in the constructor and not reopened after closeDB.
     */
    private SQLiteDatabase db;

    private DBHelper helper;

    public DBManager(Context context) {
        // DBHelper is built with the passed context, which it keeps to open the asset script.
        helper = new DBHelper(context);
        // On a fresh install this first open runs DBHelper.onCreate, so a failing script statement
        // surfaces here as the SQLException that method rethrows.
        db = helper.getWritableDatabase();
    }

    /**
     * Each map entry becomes one column value, so every key must name a column of user. insert
     * returns the new row id or -1 when the insert fails, and the comparison turns that into true
     * or false.
     */
    public boolean addUser(HashMap<String, String> user) {
        ContentValues cv = new ContentValues();
        Set<String> keys = user.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            cv.put(key, user.get(key));
        }
        return db.insert("user", "", cv) > 0;
    }

    /**
     * Sets the single column named by step to insql on the row whose _id equals id, and returns
     * the number of rows changed, 0 when no row has that id; step must name an existing column of
     * user.
     */
    public int updateUser(String id, String step, String insql) {
        String where = "_id=?";
        String[] whereArgs = {
            id
        };
        ContentValues cv = new ContentValues();
        cv.put(step, insql);
        return db.update("user", cv, where, whereArgs);
    }

    /**
     * Returns a User even when no row matches, left with whatever values a fresh User holds, so a
     * miss cannot be told by null. If several rows matched, the loop would leave the last one's
     * values.
     */
    public User getUser(String id) {
        User user = new User();
        // The id is bound as a parameter, so SQLite compares it with _id instead of it being
        // spliced into the SQL text.
        Cursor c = db.rawQuery("SELECT * FROM  user where _id = ?", new String[]{id});
        while (c.moveToNext()) {
            // getColumnIndex gives -1 for a column the table lacks, and reading index -1 fails, so
            // every name read here must exist in user.
            user.setId(c.getInt(c.getColumnIndex("_id")));
            user.setName(c.getString(c.getColumnIndex("name")));
            user.setSolutions(c.getString(c.getColumnIndex("solutions")));
            // Each step column is read twice, once to test for null and once for the value, so a
            // null step becomes an empty string while name, solutions and createtime can still be
            // null.
            user.setStep1(c.getString(c.getColumnIndex("step1")) == null ? "" : c.getString(c.getColumnIndex("step1")));
            user.setStep2(c.getString(c.getColumnIndex("step2")) == null ? "" : c.getString(c.getColumnIndex("step2")));
            user.setStep3(c.getString(c.getColumnIndex("step3")) == null ? "" : c.getString(c.getColumnIndex("step3")));
            user.setStep4(c.getString(c.getColumnIndex("step4")) == null ? "" : c.getString(c.getColumnIndex("step4")));
            user.setStep5(c.getString(c.getColumnIndex("step5")) == null ? "" : c.getString(c.getColumnIndex("step5")));
            user.setStep6(c.getString(c.getColumnIndex("step6")) == null ? "" : c.getString(c.getColumnIndex("step6")));
            user.setStep7(c.getString(c.getColumnIndex("step7")) == null ? "" : c.getString(c.getColumnIndex("step7")));
            user.setStep8(c.getString(c.getColumnIndex("step8")) == null ? "" : c.getString(c.getColumnIndex("step8")));
            user.setStep9(c.getString(c.getColumnIndex("step9")) == null ? "" : c.getString(c.getColumnIndex("step9")));
            user.setStep10(c.getString(c.getColumnIndex("step10")) == null ? "" : c.getString(c.getColumnIndex("step10")));
            user.setStep11(c.getString(c.getColumnIndex("step11")) == null ? "" : c.getString(c.getColumnIndex("step11")));
            user.setStep12(c.getString(c.getColumnIndex("step12")) == null ? "" : c.getString(c.getColumnIndex("step12")));
            // createtime is copied as text with no null handling.
            user.setCreatetime(c.getString(c.getColumnIndex("createtime")));
        }
        c.close();
        return user;
    }

    /**
     * Matches name anywhere in the column: "an" becomes "%an%". A percent sign or underscore in
     * name acts as a LIKE wildcard, and a null name becomes the text "%null%" by string
     * concatenation. Rows come back in the order SQLite returns them.
     */
    public ArrayList<User> findUser(String name) {
        ArrayList<User> users = new ArrayList<User>();
        Cursor c = db.rawQuery("SELECT * FROM  user where name like ?", new String[]{"%" + name + "%"});
        while (c.moveToNext()) {
            User user = new User();
            user.setId(c.getInt(c.getColumnIndex("_id")));
            user.setName(c.getString(c.getColumnIndex("name")));
            user.setSolutions(c.getString(c.getColumnIndex("solutions")));
            user.setStep1(c.getString(c.getColumnIndex("step1")) == null ? "" : c.getString(c.getColumnIndex("step1")));
            user.setStep2(c.getString(c.getColumnIndex("step2")) == null ? "" : c.getString(c.getColumnIndex("step2")));
            user.setStep3(c.getString(c.getColumnIndex("step3")) == null ? "" : c.getString(c.getColumnIndex("step3")));
            user.setStep4(c.getString(c.getColumnIndex("step4")) == null ? "" : c.getString(c.getColumnIndex("step4")));
            user.setStep5(c.getString(c.getColumnIndex("step5")) == null ? "" : c.getString(c.getColumnIndex("step5")));
            user.setStep6(c.getString(c.getColumnIndex("step6")) == null ? "" : c.getString(c.getColumnIndex("step6")));
            user.setStep7(c.getString(c.getColumnIndex("step7")) == null ? "" : c.getString(c.getColumnIndex("step7")));
            user.setStep8(c.getString(c.getColumnIndex("step8")) == null ? "" : c.getString(c.getColumnIndex("step8")));
            user.setStep9(c.getString(c.getColumnIndex("step9")) == null ? "" : c.getString(c.getColumnIndex("step9")));
            user.setStep10(c.getString(c.getColumnIndex("step10")) == null ? "" : c.getString(c.getColumnIndex("step10")));
            user.setStep11(c.getString(c.getColumnIndex("step11")) == null ? "" : c.getString(c.getColumnIndex("step11")));
            user.setStep12(c.getString(c.getColumnIndex("step12")) == null ? "" : c.getString(c.getColumnIndex("step12")));
            user.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            // One new User per row, so the list length equals the number of matching rows, and no
            // match gives an empty list rather than null.
            users.add(user);
        }
        c.close();
        return users;
    }

    /**
     * Maps every row of user the same way as getUser; with no ORDER BY the list order is whatever
     * SQLite returns.
     */
    public List<User> getAllUser() {
        ArrayList<User> users = new ArrayList<User>();
        Cursor c = db.rawQuery("SELECT * FROM user", null);
        while (c.moveToNext()) {
            User user = new User();
            user.setId(c.getInt(c.getColumnIndex("_id")));
            user.setName(c.getString(c.getColumnIndex("name")));
            user.setSolutions(c.getString(c.getColumnIndex("solutions")));
            user.setStep1(c.getString(c.getColumnIndex("step1")) == null ? "" : c.getString(c.getColumnIndex("step1")));
            user.setStep2(c.getString(c.getColumnIndex("step2")) == null ? "" : c.getString(c.getColumnIndex("step2")));
            user.setStep3(c.getString(c.getColumnIndex("step3")) == null ? "" : c.getString(c.getColumnIndex("step3")));
            user.setStep4(c.getString(c.getColumnIndex("step4")) == null ? "" : c.getString(c.getColumnIndex("step4")));
            user.setStep5(c.getString(c.getColumnIndex("step5")) == null ? "" : c.getString(c.getColumnIndex("step5")));
            user.setStep6(c.getString(c.getColumnIndex("step6")) == null ? "" : c.getString(c.getColumnIndex("step6")));
            user.setStep7(c.getString(c.getColumnIndex("step7")) == null ? "" : c.getString(c.getColumnIndex("step7")));
            user.setStep8(c.getString(c.getColumnIndex("step8")) == null ? "" : c.getString(c.getColumnIndex("step8")));
            user.setStep9(c.getString(c.getColumnIndex("step9")) == null ? "" : c.getString(c.getColumnIndex("step9")));
            user.setStep10(c.getString(c.getColumnIndex("step10")) == null ? "" : c.getString(c.getColumnIndex("step10")));
            user.setStep11(c.getString(c.getColumnIndex("step11")) == null ? "" : c.getString(c.getColumnIndex("step11")));
            user.setStep12(c.getString(c.getColumnIndex("step12")) == null ? "" : c.getString(c.getColumnIndex("step12")));
            user.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            users.add(user);
        }
        c.close();
        return users;
    }

    /**
     * inSql is a comma-separated list of serial numbers, for example "3,'7', 12", which
     * placeholders turns into "?,?,?" with args 3, 7 and 12. Matching products come back most
     * expensive first, and no match gives an empty list.
     */
    public List<Product> getProducts(String inSql) {
        ArrayList<Product> products = new ArrayList<Product>();
        List<String> args = new ArrayList<String>();
        // When inSql is null or holds no values, the list is empty and the query reads "in ()",
        // which SQLite accepts and which matches no row.
        String sql = "SELECT * FROM products where serialnumber in (" + placeholders(inSql, args) + ") " + " order by price desc";
        // args now holds exactly one value per placeholder, in the order they appear, which
        // rawQuery binds by position.
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }
	
    /**
     * Looks up by serialnumber, not _id, despite the parameter name. Returns an unfilled Product
     * when nothing matches, and the last row's values when several share the serial number.
     */
    public Product getProduct(String id) {
        Product product = new Product();
        String sql = "SELECT * FROM products where serialnumber = ?";
        Cursor c = db.rawQuery(sql, new String[]{id});
        while (c.moveToNext()) {
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
        }
        c.close();
        return product;
    }

    /**
     * Keeps products whose serial number is in inSql and not in notSql, highest price first. Both
     * lists append to the same args, and the in list is built first because its placeholders come
     * first in the SQL; swapping the two calls would bind values to the wrong list. Example: inSql
     * "1,2,3" and notSql "2" give in (?,?,?) and not in (?) with args 1, 2, 3, 2, returning
     * serials 1 and 3.
     */
    public List<Product> getProductsAndNoIn(String inSql, String notSql) {
        ArrayList<Product> products = new ArrayList<Product>();
        List<String> args = new ArrayList<String>();
        String inList = placeholders(inSql, args);
        String notList = placeholders(notSql, args);
        // An empty notSql yields "not in ()", true for every row, so only the in list filters; an
        // empty inSql yields no rows.
        String sql = "SELECT * FROM products where serialnumber in (" + inList + ") and serialnumber not in (" + notList
                + ") order by price desc";
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }
	
    /**
     * Same selection as getProducts, but returned as a HashMap, so the price ordering from the
     * query is not kept.
     */
    public HashMap<String, Product> getProductMap(String inSql) {
        HashMap<String, Product> products = new HashMap<String, Product>();
        List<String> args = new ArrayList<String>();
        String sql = "SELECT * FROM products where serialnumber in (" + placeholders(inSql, args) + ") " + " order by price desc ";
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            // Keys are "id" plus the _id, not the serial number: the row with _id 15 is stored
            // under "id15".
            products.put("id" + product.getId(), product);
        }
        c.close();
        return products;
    }

    /**
     * Returns the serial number, as text, of the highest-priced product whose serial number is in
     * inSql, or "" when none match. For serials 4 at price 120 and 9 at price 300 the result is
     * "9"; on a price tie, which row limit 1 keeps is not fixed by the query.
     */
    public String getMaxProductID(String inSql) {
        String id = "";
        List<String> args = new ArrayList<String>();
        String sql = "SELECT _id,serialnumber FROM products where serialnumber in (" + placeholders(inSql, args) + ") "
                + " order by price desc limit 1";
        Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
        while (c.moveToNext()) {
            // _id is selected but only serialnumber is read, and limit 1 means the loop runs at
            // most once.
            id = "" + c.getInt(c.getColumnIndex("serialnumber"));
        }
        c.close();
        return id;
    }

    /**
     * Substring match on the solutions column, limited to rows whose _id is below 54, in the order
     * SQLite returns them; a null argument searches for the text "null".
     */
    public List<Product> getProductsSolutions(String solutions) {
        ArrayList<Product> products = new ArrayList<Product>();
        // The bound is a strict less-than, so a row with _id 54 is excluded.
        String sql = "SELECT * FROM products where solutions like ?" + "  and _id < 54";
        Cursor c = db.rawQuery(sql, new String[]{"%" + solutions + "%"});
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Same matching as getProductsSolutions but on the function column, with the same _id bound,
     * and sorted by price, highest first.
     */
    public List<Product> getProductsFunction(String function) {

        ArrayList<Product> products = new ArrayList<Product>();
        String sql = "SELECT * FROM products where function like ?"
                + " and _id < 54 order by price desc";
        Cursor c = db.rawQuery(sql, new String[]{"%" + function + "%"});
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Exact match on series. String.valueOf turns a null series into the text "null", so a null
     * argument finds only rows whose series is that text.
     */
    public List<Product> getProductsBySeries(String series) {
        ArrayList<Product> products = new ArrayList<Product>();
        String sql = "SELECT * FROM products where series = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(series)});
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Every product row, unfiltered and in no set order.
     */
    public List<Product> getAllProducts() {
        ArrayList<Product> products = new ArrayList<Product>();
        String sql = " SELECT * FROM products ";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Substring match on barcode, for example "690" becomes "%690%". The bound here is on
     * serialnumber below 54, not on _id as in the solutions and function lookups, and no sort is
     * applied.
     */
    public ArrayList<Product> getProductsBarCode(String barcode) {
        ArrayList<Product> products = new ArrayList<Product>();
        String sql = "SELECT * FROM products where barcode like ?"
                + " and serialnumber < 54 ";
        Cursor c = db.rawQuery(sql, new String[]{"%" + barcode + "%"});
        while (c.moveToNext()) {
            Product product = new Product();
            product.setId(c.getInt(c.getColumnIndex("_id")));
            product.setSerialnumber(c.getInt(c.getColumnIndex("serialnumber")));
            product.setName(c.getString(c.getColumnIndex("name")));
            product.setImage(c.getString(c.getColumnIndex("image")));
            product.setStep_image(c.getString(c.getColumnIndex("step_image")));
            product.setIntroduction(c.getString(c.getColumnIndex("introduction")));
            product.setSkintext(c.getString(c.getColumnIndex("skintext")));
            product.setSolutions(c.getString(c.getColumnIndex("solutions")));
            product.setFunction(c.getString(c.getColumnIndex("function")));
            product.setSeries(c.getString(c.getColumnIndex("series")));
            product.setStep(c.getString(c.getColumnIndex("step")));
            product.setProductid(c.getInt(c.getColumnIndex("productid")));
            product.setPrice(c.getInt(c.getColumnIndex("price")));
            product.setNetcontent(c.getString(c.getColumnIndex("netcontent")));
            product.setBarcode(c.getString(c.getColumnIndex("barcode")));
            product.setRequired(c.getInt(c.getColumnIndex("required")));
            product.setCombination(c.getInt(c.getColumnIndex("combination")));
            product.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Turns a comma-separated list into a run of ? placeholders for an IN clause and appends each
     * value, in order, to args, which the caller owns and passes to rawQuery. Items are trimmed,
     * lose one pair of matching outer quotes, and are dropped if nothing is left. Example: the
     * list 5, '8',,'' gives the items 5 and 8, an empty item and a bare pair of quotes, so the
     * result is "?,?" and args gain 5 and 8.
     */
    private static String placeholders(String list, List<String> args) {
        StringBuilder sb = new StringBuilder();
        // A null list adds no arguments, leaving the caller's IN list empty.
        if (list == null) {
            return "";
        }
        for (String item : list.split(",")) {
            String v = item.trim();
            // The length check keeps a lone quote character, which both starts and ends with a
            // quote, from reaching substring(1, 0), which would throw.
            if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'"))
                    || (v.startsWith("\"") && v.endsWith("\"")))) {
                v = v.substring(1, v.length() - 1);
            }
            // Empty items, from two commas in a row or a bare pair of quotes, add neither a
            // placeholder nor an argument.
            if (v.length() == 0) {
                continue;
            }
            // Commas go only between kept items, so skipped ones leave no stray separator in the
            // IN list.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('?');
            args.add(v);
        }
        return sb.toString();
    }

    /**
     * Closes the shared database; helper is left as is, and any exception from close is printed
     * rather than thrown. No other method of this manager should be called afterwards, since db is
     * not reopened.
     */
    public void closeDB() {
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
