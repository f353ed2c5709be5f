<%@ page contentType="text/html; charset=utf-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Request refused</title></head>
<body><p>The request was refused: it holds words that are not allowed.</p></body>
</html>
